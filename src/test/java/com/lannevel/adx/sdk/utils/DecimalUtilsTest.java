/*
 * Checks that DecimalUtils works in decimal: 0.1 × 3 gives exactly 0.3. divide rounds half up to
 * two places by default, so 1/8 = 0.125 becomes 0.13, or to an explicit scale. A negative scale
 * throws IllegalArgumentException.
 */
package com.lannevel.adx.sdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

public class DecimalUtilsTest {
    @Test
    public void multiplyIsExactInDecimal() {
        assertEquals(0.3, DecimalUtils.multiply(0.1, 3.0), 0);
    }

    @Test
    public void divideRoundsHalfUpAtTheScale() {
        assertEquals(0.67, DecimalUtils.divide(2.0, 3.0), 0);
        assertEquals(0.13, DecimalUtils.divide(1.0, 8.0), 0);
        assertEquals(0.333, DecimalUtils.divide(1.0, 3.0, 3), 0);
        assertThrows(IllegalArgumentException.class, () -> DecimalUtils.divide(1.0, 3.0, -1));
    }
}
