/*
 * Checks that GsonUtil.jsonToBean returns null, rather than throwing, for non-JSON text, for a
 * list field given as an object instead of an array, and for empty input.
 */
package com.nordetix.livewp.utils;

import static org.junit.Assert.assertNull;

import com.nordetix.livewp.bean.rcresponse.WPDataResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GsonUtilTest {

    @Test
    public void badJsonGivesNull() {
        assertNull(GsonUtil.jsonToBean("<html>502</html>", WPDataResponse.class));
        assertNull(GsonUtil.jsonToBean("{\"stat\":10000,\"list\":{\"id\":1}}", WPDataResponse.class));
        assertNull(GsonUtil.jsonToBean("", WPDataResponse.class));
    }
}
