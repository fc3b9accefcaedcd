import jalviro.sdk.bbyLib;

/** Prints the digests and Base64 of the text it is given. */
public class Example {
    public static void main(String[] args) {
        String text = args.length > 0 ? args[0] : "";
        System.out.println("md5    " + bbyLib.md5(text) + "\nsha256 " + bbyLib.sha256(text) + "\ncrc32  " + bbyLib.crc32(text));
        System.out.println("base64 " + bbyLib.base64encode(text));
    }
}
