package jalviro.sdk;

import static jalviro.sdk.bbyLib.*;
import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BbyLibTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    String file(String text) throws Exception {
        return Files.writeString(tmp.newFile().toPath(), text).toString();
    }

    String read(String path) throws Exception {
        return Files.readString(new File(path).toPath());
    }

    @Test public void hashesText() {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", md5("abc"));
        assertEquals("cbf43926", crc32("123456789"));
        assertEquals("091e01de", adler32("123456789"));
        assertEquals("2aab1484e8c158f2bfb8c5ff41b57a525129131c957b5f93", tiger("abc"));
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
        String out = tmp.getRoot() + "/out";
        assertEquals(0, base64decodefile("YeS9oA==", out));
        assertEquals("a你", read(out));
    }

    @Test public void versionAndErrors() {
        assertEquals(System.getProperty("version"), ver());
        assertEquals("", md5file("/missing"));
        assertEquals(2, getlasterrorid());
        assertEquals("file error", getlasterror());
        assertEquals(2, base64decodefile("YQ==", "/missing/out"));
        md5("");
        assertEquals("ok", translateerr(getlasterrorid()));
        assertEquals("unknown error", translateerr(9));
    }

    @Test public void ciphersText() {
        assertEquals("218UmnyvDNJ1yhjCA6ISyQ==", aesencrypt("abc", "key"));
        assertEquals("a你", aesdecrypt(aesencrypt("a你", "key"), "key"));
        assertEquals("a你", desdecrypt(desencrypt("a你", "key"), "key"));
        assertEquals("a你", blowfishdecrypt(blowfishencrypt("a你", "key"), "key"));
        assertEquals("a你", rc2decrypt(rc2encrypt("a你", "key"), "key"));
        assertEquals("a你", rc5decrypt(rc5encrypt("a你", "key"), "key"));
        assertEquals("a你", rc6decrypt(rc6encrypt("a你", "key"), "key"));
        assertEquals("a你", teadecrypt(teaencrypt("a你", "key"), "key"));
    }

    @Test public void ciphersFile() throws Exception {
        String enc = tmp.getRoot() + "/enc", dec = tmp.getRoot() + "/dec";
        assertEquals(0, blowfishencryptfile(file("a你"), enc, "key"));
        assertEquals(blowfishencrypt("a你", "key"), base64encodefile(enc));
        assertEquals(0, blowfishdecryptfile(enc, dec, "key"));
        assertEquals("a你", read(dec));
    }

    @Test public void rsa() {
        String pair = generatersakey("seed", 1024), priv = rsagetprivkey(pair), pub = rsagetpubkey(pair);
        assertEquals(pair, priv + ":" + pub);
        assertEquals("a你", rsadecrypt(rsaencrypt("a你", pub), priv));
    }

    @Test public void cipherErrors() {
        assertEquals("", aesdecrypt(aesencrypt("abc", "key"), "other"));
        assertEquals(3, getlasterrorid());
        assertEquals(2, teaencryptfile("/missing", tmp.getRoot() + "/out", "key"));
        assertEquals("", rsagetpubkey("abc"));
        assertEquals(1, getlasterrorid());
    }

    @Test public void readJson() {
        int h = jsonparse("{\"s\":\"a你\",\"i\":-7,\"b\":true,\"n\":null,\"d\":1.5,\"a\":[3000000000,false]}");
        assertEquals(64, jsongettype(h));
        assertEquals(6, jsongetsize(h));
        assertEquals("s", jsongetatkey(h, 0));
        assertEquals("a你", jsongetstring(jsongetatvalue(h, 0)));
        assertEquals(-7, jsongetint(jsongetobjectvalue(h, "i")));
        assertTrue(jsongetbool(jsongetobjectvalue(h, "b")));
        assertEquals(1, jsongetnull(jsongetobjectvalue(h, "n")));
        assertEquals(1.5, jsongetdouble(jsongetobjectvalue(h, "d")), 0);
        int a = jsongetobjectvalue(h, "a");
        assertEquals(2, jsongetsize(a));
        assertEquals(3000000000L, jsongetint64(jsongetarrayvalue(a, 0)));
        assertEquals(1, jsongettype(jsongetarrayvalue(a, 1)));
        assertEquals(0, jsonfree(h));
    }

    @Test public void buildJson() {
        int o = jsoncreate(), a = jsonparse("[]");
        jsonpushint(o, "i", 1);
        jsonpushint64(o, "l", 3000000000L);
        jsonpushstring(o, "s", "a你");
        jsonpushbool(o, "b", true);
        jsonpushdouble(o, "d", 1.5);
        jsonpushnull(o, "n");
        jsonarrayaddint(a, 2);
        jsonarrayaddint64(a, 3000000000L);
        jsonarrayaddstring(a, "x");
        jsonarrayaddbool(a, false);
        jsonarrayadddouble(a, 2.5);
        jsonarrayaddnull(a);
        jsonarrayaddobject(a, jsoncreate());
        assertEquals(0, jsonpushobject(o, "a", a));
        assertEquals("{\"i\":1,\"l\":3000000000,\"s\":\"a你\",\"b\":true,\"d\":1.5,\"n\":null,\"a\":[2,3000000000,\"x\",false,2.5,null,{}]}", jsontostring(o));
    }

    @Test public void jsonErrors() {
        assertEquals(0, jsonparse("{"));
        assertEquals(4, getlasterrorid());
        assertEquals(4, jsonfree(-1));
        assertEquals(0, jsongetobjectvalue(jsoncreate(), "x"));
        assertEquals(4, getlasterrorid());
    }
}
