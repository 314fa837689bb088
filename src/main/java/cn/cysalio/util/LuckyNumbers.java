/*
 * Left-pads a number string with zeros to a fixed width. A string already at or past the width
 * comes back unchanged: 4 and "12345" give "12345".
 */
package cn.cysalio.util;

public class LuckyNumbers {

    /**
     * Pads the number with leading zeros to the given digit count: 4 and "7" give "0007".
     */
    public static String format(int digits, String number) {
        StringBuilder sb = new StringBuilder(number);
        while (sb.length() < digits) {
            sb.insert(0, '0');
        }
        return sb.toString();
    }
}
