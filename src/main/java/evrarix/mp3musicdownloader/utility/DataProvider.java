/*
 * Carries seven strings for one entry, each null until its setter runs. The getters return exactly
 * what was set, without checks.
 */
package evrarix.mp3musicdownloader.utility;

/**
 * One promoted app from the photo list that MainActivity.loaddata reads.
 */
public class DataProvider {
    /**
     * No constructor sets these, so any field left unset reads back as null.
     */
    private String farm, id, serverid, secret, packagename, appname, url;

    public String getfarm() {
        return farm;
    }

    public void setfarm(String farm) {
        this.farm = farm;
    }

    public String getid() {
        return id;
    }

    public void setid(String id) {
        this.id = id;
    }

    public String getserverid() {
        return serverid;
    }

    public void setserverid(String serverid) {
        this.serverid = serverid;
    }

    public String getsecret() {
        return secret;
    }

    public void setsecret(String secret) {
        this.secret = secret;
    }

    public void setpackagename(String packagename) {
        this.packagename = packagename;
    }

    public String getappname() {
        return appname;
    }

    public void setappname(String appname) {
        this.appname = appname;
    }

    public String geturl() {
        return url;
    }

    public void seturl(String url) {
        this.url = url;
    }
}
