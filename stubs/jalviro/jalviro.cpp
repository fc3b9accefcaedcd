// Stand-in for libjalviro, bbyLib's native library, which can't be had: a working replacement on
// Crypto++, cJSON and libcurl. The sign-in server is a plain in-process stand-in, kept in memory.
#define CRYPTOPP_ENABLE_NAMESPACE_WEAK 1
#include <jni.h>
#include <fstream>
#include <cryptopp/md5.h>
#include <cryptopp/crc.h>
#include <cryptopp/adler32.h>
#include <cryptopp/tiger.h>
#include <cryptopp/ripemd.h>
#include <cryptopp/hex.h>
#include <cryptopp/base64.h>
#include <cryptopp/des.h>
#include <cryptopp/blowfish.h>
#include <cryptopp/rc2.h>
#include <cryptopp/rc5.h>
#include <cryptopp/rc6.h>
#include <cryptopp/tea.h>
#include <cryptopp/modes.h>
#include <cryptopp/rsa.h>
#include <cryptopp/osrng.h>
#include <cjson/cJSON.h>
#include <curl/curl.h>
#include <map>
using namespace CryptoPP;
using std::string;

static int err;
static const char* msgs[] = {"ok", "bad argument", "file error", "crypto error", "bad json", "user exists", "wrong user or password", "not logged in", "network error"};
// Java strings as UTF-8 bytes.
static jclass Str(JNIEnv* e) { return e->FindClass("java/lang/String"); }
static string S(JNIEnv* e, jstring s) {
  if (!s) return "";
  auto a = (jbyteArray)e->CallObjectMethod(s, e->GetMethodID(Str(e), "getBytes", "(Ljava/lang/String;)[B"), e->NewStringUTF("UTF-8"));
  string r(e->GetArrayLength(a), 0); e->GetByteArrayRegion(a, 0, r.size(), (jbyte*)&r[0]); return r;
}
static jstring J(JNIEnv* e, const string& s) {
  jbyteArray a = e->NewByteArray(s.size());
  e->SetByteArrayRegion(a, 0, s.size(), (const jbyte*)s.data());
  return (jstring)e->NewObject(Str(e), e->GetMethodID(Str(e), "<init>", "([BLjava/lang/String;)V"), a, e->NewStringUTF("UTF-8"));
}
// A thrown int is the error id; any other exception a crypto error.
template <class F> static auto call(F f, decltype(f()) bad) {
  err = 0;
  try { return f(); } catch (int n) { err = n; } catch (...) { err = 3; }
  return bad;
}
#define N(T, name, ...) extern "C" JNIEXPORT T JNICALL Java_jalviro_sdk_bbyLib_##name(JNIEnv* e, jclass, ##__VA_ARGS__)
#define STR(...) { return J(e, call([&] { return string(__VA_ARGS__); }, string())); }
#define V(...) { return call([&] { return __VA_ARGS__; }, {}); }
#define ST(...) { call([&] { __VA_ARGS__; return 0; }, 0); return err; }

static string rd(const string& p) { std::ifstream f(p, std::ios::binary); if (!f) throw 2; return {std::istreambuf_iterator<char>(f), {}}; }
static void wr(const string& p, const string& d) { std::ofstream f(p, std::ios::binary); if (!(f << d)) throw 2; }
static string hex(const string& s) { string o; StringSource(s, true, new HexEncoder(new StringSink(o), false)); return o; }
static string b64(const string& s) { string o; StringSource(s, true, new Base64Encoder(new StringSink(o), false)); return o; }
static string unb64(const string& s) { string o; StringSource(s, true, new Base64Decoder(new StringSink(o))); return o; }

// R reverses CRC32's bytes to big-endian.
template <class T, bool R = false> static string dig(const string& d) {
  T h; string o(h.DigestSize(), 0);
  h.CalculateDigest((byte*)&o[0], (const byte*)d.data(), d.size());
  if (R) std::reverse(o.begin(), o.end());
  return hex(o);
}
#define H(n, ...) N(jstring, n, jstring s) STR(dig<__VA_ARGS__>(S(e, s))) N(jstring, n##file, jstring s) STR(dig<__VA_ARGS__>(rd(S(e, s))))
H(md5, Weak::MD5) H(sha1, SHA1) H(sha224, SHA224) H(sha256, SHA256) H(sha384, SHA384) H(sha512, SHA512) H(tiger, Tiger)
H(crc32, CRC32, true) H(adler32, Adler32) H(ripemd128, RIPEMD128) H(ripemd160, RIPEMD160) H(ripemd256, RIPEMD256) H(ripemd320, RIPEMD320)

N(jstring, base64encode, jstring s) STR(b64(S(e, s)))
N(jstring, base64decode, jstring s) STR(unb64(S(e, s)))
N(jstring, base64encodefile, jstring s) STR(b64(rd(S(e, s))))
N(jint, base64decodefile, jstring s, jstring d) ST(wr(S(e, d), unb64(S(e, s))))

// The key is zero-padded or cut to the default length; ECB, PKCS#7.
template <class M> static string ciph(const string& d, string k) {
  M m; k.resize(m.DefaultKeyLength()); m.SetKey((const byte*)k.data(), k.size());
  string o; StringSource(d, true, new StreamTransformationFilter(m, new StringSink(o), StreamTransformationFilter::PKCS_PADDING)); return o;
}
#define C2(n, out, in, M) N(jstring, n, jstring s, jstring k) STR(out(ciph<M>(in(S(e, s)), S(e, k)))) \
  N(jint, n##file, jstring s, jstring d, jstring k) ST(wr(S(e, d), ciph<M>(rd(S(e, s)), S(e, k))))
#define C(n, T) C2(n##encrypt, b64, , ECB_Mode<T>::Encryption) C2(n##decrypt, , unb64, ECB_Mode<T>::Decryption)
C(aes, AES) C(des, DES) C(blowfish, Blowfish) C(rc2, RC2) C(rc5, RC5) C(rc6, RC6) C(tea, TEA)

// An RSA pair is "private:public", each hex DER.
static string gen(const string& seed, int bits) {
  RandomPool r; r.IncorporateEntropy((const byte*)seed.data(), seed.size());
  RSA::PrivateKey k; k.GenerateRandomWithKeySize(r, bits); RSA::PublicKey p(k);
  string a, b; StringSink sa(a), sb(b); k.DEREncode(sa); p.DEREncode(sb); return hex(a) + ":" + hex(b);
}
static string half(const string& p, bool pub) { size_t i = p.find(':'); if (i == string::npos) throw 1; return pub ? p.substr(i + 1) : p.substr(0, i); }
template <class K, class F> static string pk(const string& d, const string& key) {
  AutoSeededRandomPool r; StringSource ks(key, true, new HexDecoder); K k(ks);
  string o; StringSource(d, true, new F(r, k, new StringSink(o))); return o;
}
N(jstring, generatersakey, jstring s, jint bits) STR(gen(S(e, s), bits))
N(jstring, rsagetprivkey, jstring s) STR(half(S(e, s), false))
N(jstring, rsagetpubkey, jstring s) STR(half(S(e, s), true))
N(jstring, rsaencrypt, jstring s, jstring k) STR(b64(pk<RSAES_OAEP_SHA_Encryptor, PK_EncryptorFilter>(S(e, s), S(e, k))))
N(jstring, rsadecrypt, jstring s, jstring k) STR(pk<RSAES_OAEP_SHA_Decryptor, PK_DecryptorFilter>(unb64(S(e, s)), S(e, k)))

// A JSON handle indexes this table, as a pointer does not fit a jint; 0 is no value.
static std::vector<cJSON*> js(1);
template <class P> static P nz(P p) { if (!p) throw 4; return p; }
static cJSON* g(int h) { return nz(h > 0 && h < (int)js.size() ? js[h] : nullptr); }
static int put(cJSON* j) { js.push_back(nz(j)); return js.size() - 1; }
static void add(int h, const char* k, cJSON* c) { cJSON* p = g(h); k ? cJSON_AddItemToObject(p, k, c) : cJSON_AddItemToArray(p, c); }
static string text(cJSON* j) { char* p = cJSON_PrintUnformatted(j); string r(p); cJSON_free(p); return r; }
N(jint, jsonparse, jstring s) V(put(cJSON_Parse(S(e, s).c_str())))
N(jint, jsoncreate) V(put(cJSON_CreateObject()))
N(jint, jsonfree, jint h) ST(cJSON_Delete(g(h)); js[h] = nullptr)
N(jint, jsongettype, jint h) V(g(h)->type)
N(jint, jsongetsize, jint h) V(cJSON_GetArraySize(g(h)))
N(jint, jsongetobjectvalue, jint h, jstring k) V(put(cJSON_GetObjectItemCaseSensitive(g(h), S(e, k).c_str())))
#define AT(n) N(jint, n, jint h, jint i) V(put(cJSON_GetArrayItem(g(h), i)))
AT(jsongetarrayvalue) AT(jsongetatvalue)
N(jstring, jsongetatkey, jint h, jint i) STR(nz(nz(cJSON_GetArrayItem(g(h), i))->string))
N(jint, jsongetint, jint h) V(g(h)->valueint)
N(jlong, jsongetint64, jint h) V((jlong)g(h)->valuedouble)
N(jstring, jsongetstring, jint h) STR(nz(cJSON_GetStringValue(g(h))))
N(jboolean, jsongetbool, jint h) V(cJSON_IsTrue(g(h)))
N(jdouble, jsongetdouble, jint h) V(g(h)->valuedouble)
N(jint, jsongetnull, jint h) V(cJSON_IsNull(g(h)))
N(jstring, jsontostring, jint h) STR(text(g(h)))
#define JA(t, T, ...) N(jint, jsonpush##t, jint h, jstring k, T v) ST(add(h, S(e, k).c_str(), __VA_ARGS__)) \
  N(jint, jsonarrayadd##t, jint h, T v) ST(add(h, nullptr, __VA_ARGS__))
JA(int, jint, cJSON_CreateNumber(v)) JA(int64, jlong, cJSON_CreateNumber(v)) JA(double, jdouble, cJSON_CreateNumber(v))
JA(bool, jboolean, cJSON_CreateBool(v)) JA(string, jstring, cJSON_CreateString(S(e, v).c_str())) JA(object, jint, g(v))
N(jint, jsonpushnull, jint h, jstring k) ST(add(h, S(e, k).c_str(), cJSON_CreateNull()))
N(jint, jsonarrayaddnull, jint h) ST(add(h, nullptr, cJSON_CreateNull()))

// The sign-in stand-in; callbacks for login, loginex and push.
static std::map<string, string> users;
static string user, device;
static jclass cls[3];
static jmethodID mid[3];
static void hook(JNIEnv* e, int i, jstring c, jstring m, const char* sig) {
  string n = S(e, c); std::replace(n.begin(), n.end(), '.', '/');
  jclass k = e->FindClass(n.c_str()); jmethodID id = k ? e->GetStaticMethodID(k, S(e, m).c_str(), sig) : nullptr;
  if (!id) { e->ExceptionClear(); throw 1; }
  cls[i] = (jclass)e->NewGlobalRef(k); mid[i] = id;
}
static void fire(JNIEnv* e, int on) {
  if (mid[0]) e->CallStaticVoidMethod(cls[0], mid[0], on);
  if (mid[1]) e->CallStaticVoidMethod(cls[1], mid[1], on, J(e, user));
}
N(jint, msgcallbacklogin, jstring c, jstring m) ST(hook(e, 0, c, m, "(I)V"))
N(jint, msgcallbackloginex, jstring c, jstring m) ST(hook(e, 1, c, m, "(ILjava/lang/String;)V"))
N(jint, reg, jstring u, jstring p) ST(string a = S(e, u), b = S(e, p); if (a.empty() || b.empty()) throw 1; if (!users.emplace(a, b).second) throw 5)
N(jstring, login, jstring u, jstring p) {
  string a = S(e, u); auto i = users.find(a);
  STR(i != users.end() && i->second == S(e, p) ? (user = a, fire(e, 1), dig<Weak::MD5>(a + std::to_string(time(0)))) : throw 6)
}
N(jint, logout) ST(if (user.empty()) throw 7; fire(e, 0); user.clear())
N(jint, getloginstatus) V(user.size() ? 1 : 0)
N(jint, bbyreg, jstring d) ST(string id = S(e, d); if (id.empty()) throw 1; device = id)
N(jint, getstatus) V(user.size() ? 2 : device.size() ? 1 : 0)
N(jstring, getdeivceid, jobject c) {
  jclass k = e->FindClass("android/provider/Settings$Secure");
  jobject r = e->CallObjectMethod(c, e->GetMethodID(e->GetObjectClass(c), "getContentResolver", "()Landroid/content/ContentResolver;"));
  STR(S(e, (jstring)e->CallStaticObjectMethod(k, e->GetStaticMethodID(k, "getString", "(Landroid/content/ContentResolver;Ljava/lang/String;)Ljava/lang/String;"), r, e->NewStringUTF("android_id"))))
}

// libcurl; progress keeps a named transfer's percent.
static std::map<string, int> progress;
static size_t sink(char* p, size_t n, size_t m, void* o) { ((string*)o)->append(p, n * m); return n * m; }
static int meter(void* p, curl_off_t dt, curl_off_t dn, curl_off_t ut, curl_off_t un) { *(int*)p = dt ? dn * 100 / dt : ut ? un * 100 / ut : 0; return 0; }
#define O(k, v) curl_easy_setopt(c, CURLOPT_##k, v)
static string fetch(const string& url, long sec, const string& name = "", FILE* up = nullptr) {
  string o; int x, &pc = name.empty() ? x : progress[name] = 0; CURL* c = curl_easy_init();
  O(URL, url.c_str()); O(TIMEOUT, sec); O(FAILONERROR, 1L); O(WRITEFUNCTION, sink); O(WRITEDATA, &o);
  O(NOPROGRESS, 0L); O(XFERINFOFUNCTION, meter); O(XFERINFODATA, &pc);
  if (up) { fseek(up, 0, SEEK_END); O(INFILESIZE_LARGE, (curl_off_t)ftell(up)); rewind(up); O(UPLOAD, 1L); O(READDATA, up); }
  CURLcode r = curl_easy_perform(c); curl_easy_cleanup(c); if (up) fclose(up);
  if (r) throw 8; pc = 100; return o;
}
static string push(JNIEnv* e, const string& b) { if (mid[2]) e->CallStaticVoidMethod(cls[2], mid[2], J(e, b)); return b; }
N(jint, msgcallbackpush, jstring c, jstring m) ST(hook(e, 2, c, m, "(Ljava/lang/String;)V"))
N(jstring, commoninterface, jstring u, jint t) STR(fetch(S(e, u), t))
N(jstring, pushconnect, jstring u, jstring t) STR(push(e, fetch(S(e, u), atol(S(e, t).c_str()))))
N(jint, downloadfile, jstring u, jstring d, jstring n) ST(wr(S(e, d), fetch(S(e, u), 0, S(e, n))))
N(jint, uploadfile, jstring s, jstring u, jstring n) ST(FILE* f = fopen(S(e, s).c_str(), "rb"); if (!f) throw 2; fetch(S(e, u), 0, S(e, n), f))
N(jint, getprogress, jstring n) V(progress.count(S(e, n)) ? progress[S(e, n)] : -1)

N(jstring, ver) STR(VERSION)
N(jstring, getlasterror) { return J(e, msgs[err]); }
N(jint, getlasterrorid) { return err; }
N(jstring, translateerr, jint n) { return J(e, n >= 0 && n < 9 ? msgs[n] : "unknown error"); }
