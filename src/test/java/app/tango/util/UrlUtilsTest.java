package app.tango.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.net.URI;
import java.net.URL;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.keyboard.StringDecryptor;
import app.tango.core.IterableUtils;

@RunWith(RobolectricTestRunner.class)
public class UrlUtilsTest {

    @Test
    public void setsThePathOfAUrlWithoutOne() throws Exception {
        URL url = UrlUtils.withPath(new URL("https://example.test:8443"), "token");
        assertEquals("https://example.test:8443" + StringDecryptor.decrypt(5538) + "token" + StringDecryptor.decrypt(5537),
                url.toString());
        url = UrlUtils.withPath(new URL("https://example.test?a=1"), "token");
        assertEquals("https://example.test" + StringDecryptor.decrypt(5538) + "token" + StringDecryptor.decrypt(5539) + "a=1",
                url.toString());
    }

    @Test
    public void joinsWithTheDelimiterBetween() {
        assertEquals("a=1&b=2", IterableUtils.join("&", text -> text, Arrays.asList("a=1", "b=2")));
        assertEquals("", IterableUtils.join("&", text -> text, Collections.<String>emptyList()));
    }

    @Test
    public void buildingAQueryReachesTheHiddenClassRuntime() throws Exception {
        try {
            UrlUtils.buildUrl(new URI("https://example.test/a?x=1"), Collections.singletonMap("k", "v"));
            fail();
        } catch (Exception stop) {
            // the pair delimiter is a hidden literal, decoded by a hidden class
            assertTrue(stop instanceof ClassNotFoundException);
        }
    }
}
