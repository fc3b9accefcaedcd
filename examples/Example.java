/*
 * Prints the MD5 and Base64 forms of the first command-line argument, using bbyLib.
 */
import jalviro.sdk.bbyLib;

/** Prints the md5 and Base64 of its text. */
public class Example {
    public static void main(String[] args) {
        System.out.println("md5 " + bbyLib.md5(args[0]) + "\nbase64 " + bbyLib.base64encode(args[0]));
    }
}
