package com.lannevel.adx.sdk.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class DecimalUtils {

    private static final Integer DEFAULT_SCALE = 2;

    /**
     * 提供(相对)精确的乘法运算。
     * @param v1 乘数
     * @param v2 被乘数
     * @return 两个参数的积
     */
    public static Double multiply(Double v1, Double  v2) {
        // Double.toString gives the shortest decimal form, so 0.1 becomes exactly 0.1 and
        // multiply(0.1, 3.0) returns 0.3, not 0.30000000000000004. A null argument throws on
        // unboxing.
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.multiply(b2).doubleValue();
    }

    /**
     * 提供(相对)精确的除法运算。当发生除不尽的情况时，由scale参数指
     * 定精度，以后的数字四舍五入。先相除，再四舍五入
     * @param v1 被除数
     * @param v2 除数
     * @return 两个参数的商， 默认2位
     */
    public static Double divide(Double v1, Double v2) {
        return divide(v1, v2, DEFAULT_SCALE);
    }


    /**
     * 提供(相对)精确的除法运算。当发生除不尽的情况时，由scale参数指
     * 定精度，以后的数字四舍五入。先相除，再四舍五入
     * @param v1 被除数
     * @param v2 除数
     * @param scale 表示需要精确到小数点以后几位。
     * @return 两个参数的商
     * @throws IllegalArgumentException scale小于0
     */
    public static Double divide(Double v1, Double v2, Integer scale) {
        // A zero divisor is not checked here; BigDecimal.divide throws ArithmeticException.
        if (scale < 0) {
            throw new IllegalArgumentException("The scale must be a positive integer or zero");
        }
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        // HALF_UP at scale 2: divide(2.0, 3.0) gives 0.67 and divide(1.0, 8.0) gives 0.13.
        return b1.divide(b2, scale, RoundingMode.HALF_UP).doubleValue();
    }
}
