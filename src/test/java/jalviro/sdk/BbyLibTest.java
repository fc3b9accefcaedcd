package jalviro.sdk;

import static jalviro.sdk.bbyLib.*;
import static org.junit.Assert.*;

import android.provider.Settings;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BbyLibTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    static String calls = "";

    public static void onLogin(int status) {
        calls += status;
    }

    String file(String text) throws Exception {
        return Files.writeString(tmp.newFile().toPath(), text).toString();
    }

    String out() {
        return tmp.getRoot() + "/out";
    }

    String read(String path) throws Exception {
        return Files.readString(Path.of(path));
    }

    @Test public void hashesText() {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", md5("abc"));
        assertEquals("cbf43926", crc32("123456789"));
        assertEquals("091e01de", adler32("123456789"));
    }

    @Test public void hashesFile() throws Exception {
        assertEquals(sha256("abc"), sha256file(file("abc")));
    }

    @Test public void base64Text() {
        assertEquals("YeS9oA==", base64encode("a你"));
        assertEquals("a你", base64decode("YeS9oA=="));
    }

    @Test public void base64File() throws Exception {
        assertEquals("YeS9oA==", base64encodefile(file("a你")));
        assertEquals(0, base64decodefile("YeS9oA==", out()));
        assertEquals("a你", read(out()));
    }

    @Test public void versionAndErrors() {
        assertEquals(System.getProperty("version"), ver());
        assertEquals("", md5file("/missing"));
        assertEquals("file error", getlasterror());
        md5("");
        assertEquals(0, getlasterrorid());
        assertEquals("unknown error", translateerr(9));
    }

    @Test public void ciphersText() {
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
        String enc = file("");
        assertEquals(0, blowfishencryptfile(file("x"), enc, "k"));
        assertEquals(blowfishencrypt("x", "k"), base64encodefile(enc));
        assertEquals(0, blowfishdecryptfile(enc, out(), "k"));
        assertEquals("x", read(out()));
    }

    @Test public void rsa() {
        String pair = generatersakey("seed", 1024), priv = rsagetprivkey(pair), pub = rsagetpubkey(pair);
        assertEquals(pair, priv + ":" + pub);
        assertEquals("a你", rsadecrypt(rsaencrypt("a你", pub), priv));
    }

    @Test public void cipherErrors() {
        assertEquals("", aesdecrypt(aesencrypt("abc", "key"), "other"));
        assertEquals(3, getlasterrorid());
        assertEquals(2, teaencryptfile("/missing", out(), "k"));
        assertEquals("", rsagetpubkey("abc"));
        assertEquals(1, getlasterrorid());
    }

    @Test public void readJson() {
        int h = jsonparse("{\"s\":\"a你\",\"b\":true,\"n\":null,\"d\":1.5,\"a\":[3000000000,-7]}");
        assertEquals(64, jsongettype(h));
        assertEquals("s", jsongetatkey(h, 0));
        assertEquals("a你", jsongetstring(jsongetatvalue(h, 0)));
        assertTrue(jsongetbool(jsongetobjectvalue(h, "b")));
        assertEquals(1, jsongetnull(jsongetobjectvalue(h, "n")));
        assertEquals(1.5, jsongetdouble(jsongetobjectvalue(h, "d")), 0);
        int a = jsongetobjectvalue(h, "a");
        assertEquals(2, jsongetsize(a));
        assertEquals(3000000000L, jsongetint64(jsongetarrayvalue(a, 0)));
        assertEquals(-7, jsongetint(jsongetarrayvalue(a, 1)));
        assertEquals(0, jsonfree(h));
    }

    @Test public void buildJson() {
        int o = jsoncreate(), a = jsonparse("[]");
        jsonpushint64(o, "l", 3000000000L);
        jsonpushstring(o, "s", "a你");
        jsonpushnull(o, "n");
        jsonarrayaddbool(a, false);
        jsonarrayadddouble(a, 2.5);
        jsonarrayaddobject(a, jsoncreate());
        assertEquals(0, jsonpushobject(o, "a", a));
        assertEquals("{\"l\":3000000000,\"s\":\"a你\",\"n\":null,\"a\":[false,2.5,{}]}", jsontostring(o));
    }

    @Test public void jsonErrors() {
        assertEquals(0, jsonparse("{"));
        assertEquals(4, getlasterrorid());
        assertEquals(4, jsonfree(-1));
        assertEquals(0, jsongetobjectvalue(jsoncreate(), "x"));
        assertEquals(4, getlasterrorid());
    }

    @Test public void accounts() {
        assertEquals(0, reg("ann", "pw"));
        assertEquals(0, msgcallbacklogin("jalviro.sdk.BbyLibTest", "onLogin"));
        assertTrue(login("ann", "pw").matches("[0-9a-f]{32}"));
        assertEquals(1, getloginstatus());
        assertEquals(2, getstatus());
        assertEquals(0, logout());
        assertEquals(0, getloginstatus());
        assertEquals("10", calls);
    }

    @Test public void device() {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), "android_id", "dev1");
        assertEquals("dev1", getdeivceid(RuntimeEnvironment.getApplication()));
        assertEquals(0, bbyreg("dev1"));
        assertEquals(1, getstatus());
    }

    @Test public void accountErrors() {
        reg("bob", "pw");
        assertEquals(5, reg("bob", "pw"));
        assertEquals("", login("bob", "no"));
        assertEquals(6, getlasterrorid());
        assertEquals(7, logout());
        assertEquals(1, msgcallbacklogin("jalviro/sdk/Missing", "onLogin"));
    }
}
