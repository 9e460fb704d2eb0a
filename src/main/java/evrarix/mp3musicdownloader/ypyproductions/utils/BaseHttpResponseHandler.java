package evrarix.mp3musicdownloader.ypyproductions.utils;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ResponseHandler;

/**
 * An HttpClient response handler that hands each response to the subclass's
 * handleResponseInternal.
 */
public abstract class BaseHttpResponseHandler<T> implements ResponseHandler<T> {

    @Override
    public T handleResponse(HttpResponse response) throws IOException {
        return handleResponseInternal(response);
    }

    protected abstract T handleResponseInternal(HttpResponse response) throws IOException;
}
