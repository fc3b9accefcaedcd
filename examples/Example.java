import jalviro.sdk.bbyLib;

/** Prints the digest and Base64 of the text it is given. */
public class Example {
    public static void main(String[] args) {
        System.out.println("md5 " + bbyLib.md5(args[0]) + "\nbase64 " + bbyLib.base64encode(args[0]));
    }
}
