/*
 * Exposes a native library as a set of static methods covering hashing, Base64, symmetric and RSA
 * encryption, a handle-based JSON API, and account, messaging and file-transfer calls. Every
 * method is static and native and there are no fields, so all results come from the library loaded
 * in the static block and the Java side keeps no state. JSON values are reached only through int
 * handles, which the json methods return and take back as arguments. The encrypt and decrypt file
 * methods, and most JSON and session calls, report through an int rather than a String.
 */
package jalviro.sdk;

import android.content.Context;

/**
 * Renaming the package, the class or any method, or changing a parameter or return type, breaks
 * the link to the matching native function, and the compiler cannot detect that.
 */
public class bbyLib  {

    static {
        // Runs once during class initialization, before any native method here can be called. If
        // the library is not found, loadLibrary throws UnsatisfiedLinkError, which escapes
        // initialization unwrapped, and any later use of the class then fails with
        // NoClassDefFoundError.
        System.loadLibrary("jalviro");
    }
    // 哈希类
    public static native  String md5(String strSrc);
    /**
     * Each file-suffixed hash has the same String-in, String-out signature as its plain
     * counterpart, so the compiler cannot catch a call to the wrong one of the pair.
     */
    public static native  String md5file(String strSrc);
    public static native  String sha1(String strSrc);
    public static native  String sha224(String strSrc);
    public static native  String sha256(String strSrc);
    public static native  String sha384(String strSrc);
    public static native  String sha512(String strSrc);
    public static native  String sha1file(String strSrc);
    public static native  String sha224file(String strSrc);
    public static native  String sha256file(String strSrc);
    public static native  String sha384file(String strSrc);
    public static native  String sha512file(String strSrc);
    /**
     * The checksums are returned as String, not as a number, so any comparison of two checksums is
     * a text comparison.
     */
    public static native  String crc32(String strSrc);
    public static native  String crc32file(String strSrc);
    public static native  String adler32(String strSrc);
    public static native  String adler32file(String strSrc);
    public static native  String tiger(String strSrc);
    public static native  String tigerfile(String strSrc);
    public static native String ripemd128(String strSrc);
    public static native String ripemd160(String strSrc);
    public static native String ripemd256(String strSrc);
    public static native String ripemd320(String strSrc);
    public static native String ripemd128file(String strSrc);
    public static native String ripemd160file(String strSrc);
    public static native String ripemd256file(String strSrc);
    public static native String ripemd320file(String strSrc);


    // BASE64类
    public static native String base64encode(String strSrc);
    public static native String base64decode(String strSrc);
    /**
     * The file forms of Base64 are asymmetric: encoding returns its result as a String, while
     * decoding takes a destination argument and returns only an int.
     */
    public static native String base64encodefile(String strSrc);
    public static native int base64decodefile(String strSrc,String strDest);

    // 对称加密类
    public static native String aesencrypt(String strSrc,String strKey);
    public static native String aesdecrypt(String strSrc,String strKey);
    public static native String desencrypt(String strSrc,String strKey);
    public static native String desdecrypt(String strSrc,String strKey);
    public static native String blowfishencrypt(String strSrc,String strKey);
    public static native String blowfishdecrypt(String strSrc,String strKey);
    public static native String rc2encrypt(String strSrc,String strKey);
    public static native String rc2decrypt(String strSrc,String strKey);
    public static native String rc5encrypt(String strSrc,String strKey);
    public static native String rc5decrypt(String strSrc,String strKey);
    public static native String rc6encrypt(String strSrc,String strKey);
    public static native String rc6decrypt(String strSrc,String strKey);
    public static native String teaencrypt(String strSrc,String strKey);
    public static native String teadecrypt(String strSrc,String strKey);

    /**
     * The file forms take a source, a destination and a key, and return only an int, so any output
     * must be looked for through the destination argument.
     */
    public static native int aesencryptfile(String strSrc,String strDest,String strKey);
    public static native int aesdecryptfile(String strSrc,String strDest,String strKey);
    public static native int desencryptfile(String strSrc,String strDest,String strKey);
    public static native int desdecryptfile(String strSrc,String strDest,String strKey);
    public static native int blowfishencryptfile(String strSrc,String strDest,String strKey);
    public static native int blowfishdecryptfile(String strSrc,String strDest,String strKey);
    public static native int teaencryptfile(String strSrc,String strDest,String strKey);
    public static native int teadecryptfile(String strSrc,String strDest,String strKey);
    public static native int rc2encryptfile(String strSrc,String strDest,String strKey);
    public static native int rc2decryptfile(String strSrc,String strDest,String strKey);
    public static native int rc5encryptfile(String strSrc,String strDest,String strKey);
    public static native int rc5decryptfile(String strSrc,String strDest,String strKey);
    public static native int rc6encryptfile(String strSrc,String strDest,String strKey);
    public static native int rc6decryptfile(String strSrc,String strDest,String strKey);

    // 公钥加密类
    public static native String generatersakey(String strSrc,int nSrc);
    public static native String rsagetprivkey(String strSrc);
    public static native String rsagetpubkey(String strSrc);
    public static native String rsaencrypt(String strSrc,String strKey);
    public static native String rsadecrypt(String strSrc,String strKey);

    // JSON 解析
    public static native int jsonparse(String strSrc); // Json解析主函数
    public static native int jsonfree(int nSrc); // 释放JSON
    public static native int jsongettype(int nSrc); // 获取数据类型
    public static native int jsongetobjectvalue(int nSrc,String strSrc); // 从Json 中获取字段值
    public static native int jsongetarrayvalue(int nSrc,int nIndex); // 从数组中获取
    public static native String jsongetatkey(int nSrc,int nIndex); // 获取字段名
    public static native int jsongetatvalue(int nSrc,int nIndex); // 获取对象值
    public static native int jsongetsize(int nSrc); // 获取Json大小 仅在类型为对象或者数组的时候使用
    public static native int jsoncreate(); // 创建 JSON对象
    public static native String jsontostring(int nSrc); // 将JSON转换为字符串
    public static native int jsonpushint(int nSrc,String strSrc,int nInt); // 向JSON中添加整型值
    /**
     * Values outside the int range need this long variant. For example, 3000000000 exceeds
     * 2147483647, and casting it for jsonpushint would wrap it to -1294967296.
     */
    public static native int jsonpushint64(int nSrc,String strSrc,long llInt64); // 向JSON中追加int64 值
    public static native int jsonpushstring(int nSrc,String strSrc,String strString); // 向JSON中添加字符串
    public static native int jsonpushbool(int nSrc,String strSrc,boolean bInt); // 向JSON中追加布尔值
    public static native int jsonpushdouble(int nSrc,String strSrc,double nDouble); // 向JSON中添加浮点数
    public static native int jsonpushnull(int nSrc,String strSrc); // 向JSON中添加一个空值
    public static native int jsonarrayaddint(int nSrc,int nInt); // 向数组中添加整型值
    public static native int jsonarrayaddint64(int nSrc,long llInt64); // 向数组中添加特大整型值
    public static native int jsonarrayaddstring(int nSrc,String strString); // 向数组中添加字符串
    public static native int jsonarrayaddbool(int nSrc,boolean bInt); // 向数组中添加布尔值
    public static native int jsonarrayadddouble(int nSrc,double nDouble); // 向数组中添加浮点值
    public static native int jsonarrayaddnull(int nSrc); // 向数组中添加一个空值
    /**
     * This call takes two handles, parent and child, so a value built with jsoncreate can be
     * nested under a key of another object.
     */
    public static native int jsonpushobject(int nparent,String strSrc,int nChild); // 添加任意JSONVALUE 到父对象上
    public static native int jsonarrayaddobject(int nparent,int nChild); // 向数组中添加JSON
    public static native int jsongetint(int nSrc); // 获取整型值
    /**
     * This is the long counterpart of jsongetint, for values stored with the int64 push or add
     * methods.
     */
    public static native long  jsongetint64(int nSrc); //  获取int64
    public static native String jsongetstring(int nSrc); // 获取字符串值
    public static native boolean jsongetbool(int nSrc); // 获取布尔值
    public static native double jsongetdouble(int nSrc); // 获取浮点值
    public static native int  jsongetnull(int nSrc); // 获取空值

    // 核心接口部分
    public static native String ver(); // 获取版本号
    public static native String getlasterror(); //  获取最后错误信息
    public static native int getlasterrorid(); // 获取最后错误ID
    /**
     * The callback targets are named by class and method strings that the compiler never checks.
     * Renaming the target Java method therefore breaks the callback without a build error.
     */
    public static native int msgcallbackpush(String strClass,String strMethod); // 设置PUSH回调信息
    public static native int msgcallbacklogin(String strClass,String strMethod); // 设置登陆回调信息
    public static native int msgcallbackloginex(String strClass,String strMethod); //  设置登陆扩展回调信息
    public static native int reg(String strUser,String strPassword); // 用户注册
    public static native  String commoninterface(String strSrc,int nTime); // 公用请求接口
    public static native String login(String strUser,String strPassword); // 用户登录
    public static native String pushconnect(String strSrc,String strTime); // PUSH 通道链接
    public static native int logout(); // 注销
    public static native String translateerr(int nSrc); // 错误信息转换
    /**
     * The callback is passed as a String here too, not as a Java object, in both download and
     * upload.
     */
    public static native int downloadfile(String strSrc,String strDest,String cb); // 下载文件到本地
    public static native int uploadfile(String strSrc,String strDest,String cb); // 上传任意文件到服务器

    public static native int getprogress(String strSrc); // 获取下载或者上传进度
    public static native int getstatus(); // 获取当前状态
    public static native int bbyreg(String strSrc); // 注册设备到服务器

    /**
     * This is the only method that takes an Android object, and it is why the Context import
     * exists.
     */
    public static native String getdeivceid(Context c); // 获取设备ID
    public static native int getloginstatus(); // 获取当前IM账号状态



}
