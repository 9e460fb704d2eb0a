/*
 * Holds one promoted app's name, package and icon address, each null until set. AppListJSONParser
 * fills them and sets the icon to "" when the answer gives none.
 */
package evrarix.splashexit.model;

/**
 * One promoted app: its name, package and icon address.
 */
public class AppList {
    private String name;
    private String packageName;
    private String icon;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
