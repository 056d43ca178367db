package app.tango.core;

import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;

final class UrlHandler {

    private UrlHandler() {
    }

    static URI access$13100(URL url) {
        try {
            return url.toURI();
        } catch (URISyntaxException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
