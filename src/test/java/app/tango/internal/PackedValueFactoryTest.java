package app.tango.internal;

import static org.junit.Assert.assertEquals;

import com.welrorel.protection.functional.Optional;
import com.welrorel.protection.model.addErrorHandler;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;

public class PackedValueFactoryTest {

    @Test
    public void packsAnErrorEvent() {
        Map<String, String> fields = new LinkedHashMap<>();
        fields.put("a", "1");
        addErrorHandler event = new addErrorHandler(7, 2, true, false, true, "token", fields,
                Optional.<Collection<String>>of(Arrays.asList("x", "y")), () -> "detail", "extra");
        assertEquals("[7,2,5,\"token\",{\"a\":\"1\"},[[\"x\",\"y\"]],\"detail\",\"extra\"]",
                PackedValueFactory.create(event).toString());

        addErrorHandler bare = new addErrorHandler(1, 0, false, true, false, "t", Collections.<String, String>emptyMap(),
                Optional.<Collection<String>>empty(), () -> "d", "e");
        assertEquals("[1,0,2,\"t\",{},null,\"d\",\"e\"]", PackedValueFactory.create(bare).toString());
    }
}
