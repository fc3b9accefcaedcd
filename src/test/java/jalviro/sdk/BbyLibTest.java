package jalviro.sdk;

import static jalviro.sdk.bbyLib.*;
import static org.junit.Assert.*;

import android.provider.Settings;
import java.nio.file.*;
import org.junit.*;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class BbyLibTest {
    /**
     * A fresh folder per test, so the shared out path never carries data from one test into
     * another.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Static because the library invokes the callbacks by class and method name.
     */
    static String calls = "";

    public static void onLogin(int status) { calls += status; }
    public static void onPush(String message) { calls += message; }
    /**
     * Writes text to a new temp file and returns its path, for use as input or, with empty text,
     * as an output target.
     */
    String file(String text) throws Exception { return Files.writeString(tmp.newFile().toPath(), text).toString(); }
    /**
     * Not created here; the call under test writes it and read() loads it back.
     */
    String out() { return tmp.getRoot() + "/out"; }
    String read() throws Exception { return Files.readString(Path.of(out())); }

    @Test public void hashesText() {
        // These are the standard CRC-32 and Adler-32 check values for the digits 1 through 9, as
        // lower-case hex.
        assertEquals("cbf43926", crc32("123456789"));
        assertEquals("091e01de", adler32("123456789"));
    }

    @Test public void hashesFile() throws Exception {
        // The file hash must equal the text hash of the same content.
        assertEquals(sha256("abc"), sha256file(file("abc")));
    }

    @Test public void base64Text() {
        // The non-ASCII character checks that text survives the round trip to bytes and back.
        assertEquals("YeS9oA==", base64encode("a你"));
        assertEquals("a你", base64decode("YeS9oA=="));
    }

    @Test public void base64File() throws Exception {
        assertEquals("YeS9oA==", base64encodefile(file("a你")));
        assertEquals(0, base64decodefile("YeS9oA==", out()));
        assertEquals("a你", read());
    }

    @Test public void versionAndErrors() {
        assertEquals(System.getProperty("version"), ver());
        // A missing file yields an empty string and sets the last error text.
        assertEquals("", md5file("/missing"));
        assertEquals("file error", getlasterror());
        // A successful call resets the last error id to 0.
        md5("");
        assertEquals(0, getlasterrorid());
        // Id 9 lies past the ids 1 to 8 checked in errors(), so it maps to the fallback text.
        assertEquals("unknown error", translateerr(9));
    }

    @Test public void ciphersText() {
        // Only AES is pinned to a fixed ciphertext; the other ciphers are checked by round trip
        // alone.
        assertEquals("218UmnyvDNJ1yhjCA6ISyQ==", aesencrypt("abc", "key"));
        assertEquals("x", aesdecrypt(aesencrypt("x", "k"), "k"));
        assertEquals("x", desdecrypt(desencrypt("x", "k"), "k"));
        assertEquals("x", blowfishdecrypt(blowfishencrypt("x", "k"), "k"));
        assertEquals("x", rc2decrypt(rc2encrypt("x", "k"), "k"));
        assertEquals("x", rc5decrypt(rc5encrypt("x", "k"), "k"));
        assertEquals("x", rc6decrypt(rc6encrypt("x", "k"), "k"));
        assertEquals("x", teadecrypt(teaencrypt("x", "k"), "k"));
    }

    @Test public void ciphersFile() throws Exception {
        // An empty temp file serves as the encrypted output path.
        String enc = file("");
        assertEquals(0, rc6encryptfile(file("x"), enc, "k"));
        assertEquals(0, rc6decryptfile(enc, out(), "k"));
        assertEquals("x", read());
    }

    @Test public void rsa() {
        String pair = generatersakey("seed", 1024), priv = rsagetprivkey(pair), pub = rsagetpubkey(pair);
        // The pair string is the private key, a colon, then the public key.
        assertEquals(pair, priv + ":" + pub);
        assertEquals("a你", rsadecrypt(rsaencrypt("a你", pub), priv));
    }

    @Test public void readJson() {
        // Handles are ints, and children are fetched from h by index or by key.
        int h = jsonparse("{\"s\":\"a你\",\"a\":[3000000000,-7]}");
        assertEquals("s", jsongetatkey(h, 0));
        assertEquals("a你", jsongetstring(jsongetatvalue(h, 0)));
        int a = jsongetobjectvalue(h, "a");
        assertEquals(32, jsongettype(a));
        assertEquals(2, jsongetsize(a));
        // 3000000000 exceeds the int range, so it is read with jsongetint64, while -7 fits
        // jsongetint.
        assertEquals(3000000000L, jsongetint64(jsongetarrayvalue(a, 0)));
        assertEquals(-7, jsongetint(jsongetarrayvalue(a, 1)));
        assertEquals(0, jsonfree(h));
    }

    @Test public void buildJson() {
        int o = jsoncreate(), a = jsonparse("[]");
        // 3000000000 overflows int, so the 64-bit push is needed.
        jsonpushint64(o, "l", 3000000000L);
        jsonpushstring(o, "s", "a你");
        jsonpushnull(o, "n");
        jsonarrayadddouble(a, 2.5);
        jsonarrayaddobject(a, jsoncreate());
        assertEquals(0, jsonpushobject(o, "a", a));
        // Keys appear in insertion order, with the array nested at key a.
        assertEquals("{\"l\":3000000000,\"s\":\"a你\",\"n\":null,\"a\":[2.5,{}]}", jsontostring(o));
    }

    @Test public void accounts() {
        assertEquals(0, reg("ann", "pw"));
        // calls is cleared after registering, so only the login and logout events are counted.
        msgcallbacklogin("jalviro.sdk.BbyLibTest", "onLogin");
        calls = "";
        assertTrue(login("ann", "pw").matches("[0-9a-f]{32}"));
        assertEquals(2, getstatus());
        assertEquals(0, logout());
        assertEquals(0, getloginstatus());
        // "10" is status 1 passed on login, followed by 0 on logout.
        assertEquals("10", calls);
    }

    @Test public void device() {
        var app = RuntimeEnvironment.getApplication();
        // Robolectric's secure settings supply the android_id that the library reads.
        Settings.Secure.putString(app.getContentResolver(), "android_id", "dev1");
        assertEquals("dev1", getdeivceid(app));
        assertEquals(0, bbyreg("dev1"));
        assertEquals(1, getstatus());
    }

    @Test public void request() throws Exception {
        // A file URL makes the request return the file's contents.
        assertEquals("a你", commoninterface("file://" + file("a你"), 5));
    }

    @Test public void push() throws Exception {
        msgcallbackpush("jalviro.sdk.BbyLibTest", "onPush");
        calls = "";
        assertEquals("hi", pushconnect("file://" + file("hi"), "5"));
        // The pushed message reaches onPush, so calls equals the payload.
        assertEquals("hi", calls);
    }

    @Test public void transfers() throws Exception {
        assertEquals(0, downloadfile("file://" + file("x"), out(), "down"));
        assertEquals("x", read());
        // A finished transfer reports 100; a name never used reports -1, as checked in errors().
        assertEquals(100, getprogress("down"));
        assertEquals(0, uploadfile(file("y"), "file://" + out(), "up"));
        assertEquals("y", read());
    }

    @Test public void errors() {
        // The error ids are 1 for a missing callback class, 2 for a missing input file, 3 for a
        // wrong key, 4 for a bad handle, 5 for a duplicate user, 6 for a bad password, 7 for
        // logout with no session and 8 for a failed download.
        assertEquals(1, msgcallbacklogin("jalviro/sdk/Missing", "onLogin"));
        assertEquals(2, teaencryptfile("/missing", out(), "k"));
        assertEquals(2, uploadfile("/missing", "file:///tmp/x", "u"));
        assertEquals("", aesdecrypt(aesencrypt("abc", "key"), "other"));
        assertEquals(3, getlasterrorid());
        // Malformed JSON gives handle 0 rather than a usable handle.
        assertEquals(0, jsonparse("{"));
        assertEquals(4, jsonfree(-1));
        reg("bob", "pw");
        // The result of the first reg is not checked; the second must report the duplicate.
        assertEquals(5, reg("bob", "pw"));
        assertEquals("", login("bob", "no"));
        assertEquals(6, getlasterrorid());
        assertEquals(7, logout());
        assertEquals(8, downloadfile("file:///missing", out(), "d"));
        assertEquals(-1, getprogress("never"));
    }
}
