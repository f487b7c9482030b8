/*
 * Collects static device and app helpers: it reads package version codes and signing certificates,
 * builds an HMAC-SHA1 signed request query, derives a cached per-device id, draws bitmaps,
 * converts PCM audio to WAV and opens an app-store page chosen from the device brand. Signing runs
 * buildSignedQuery, then getSignatureMd5 and getPackageSignatures for the signed content, then
 * hmacSha1Sign with the key held by MyApplication. The id path runs getUniqueId into
 * getDeviceFingerprint and, below API 26, getWlanMacAddress, and keeps the result in the static
 * initialized and uniqueId fields. openAppMarket depends on getRomTag for its branch and on
 * getVersionCode and openMarketWithPackage for some stores.
 */
package app.common.base.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.quaderel.xxyyzrpd.application.MyApplication;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * 设备辅助类，提供设备相关工具方法
 */
public class DeviceHelper {

    /**
     * Returns the installed package's version code, or -1 when the package is not installed or no
     * info comes back. From API 28 the long version code is read, which also carries the major
     * version in its upper 32 bits; older releases expose only the int versionCode.
     */
    public static long getVersionCode(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        PackageInfo info = null;
        try {
            info = pm.getPackageInfo(packageName, PackageManager.GET_META_DATA);
            if (info != null) {
                return (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P)
                        ? info.getLongVersionCode()
                        : info.versionCode;
            } else {
                return -1L;
            }
        } catch (PackageManager.NameNotFoundException e) {
            return -1L;
        }
    }

    public static String getBuildDisplay() {
        return android.os.Build.DISPLAY;
    }

    /**
     * Builds a signature over every non-empty parameter except "signal", in ascending key order
     * because the map is copied into a TreeMap. With encodeType 1 the result is
     * "?k1=v1&k2=v2&&signal=..." (the trailing "&" plus the added "&" give a doubled separator);
     * any other value returns only the signature.
     */
    public static String buildSignedQuery(Map<String, String> params, int encodeType)
            throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException {
        // Copying into a TreeMap sorts keys in natural String order, so the same parameters sign
        // the same way whatever order the caller's map uses; keys and values must be non-null,
        // since a null key fails the TreeMap and a null value fails the equals check below.
        TreeMap<String, String> orderParamsTree = new TreeMap<String, String>(params);
        StringBuilder queryBuilder = new StringBuilder();
        for (Map.Entry<String, String> entry : orderParamsTree.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            // Example: {b=2, a=1, c=, signal=x} gives "a=1&b=2&", dropping the empty c and the
            // signal entry.
            if (!key.equals("signal") && !value.equals("")) {
                queryBuilder.append(key).append("=").append(value).append("&");
            }
        }
        String queryStr = queryBuilder.toString();
        // the signature covers the app signature, but the returned query does not carry it
        String signContent = queryStr + "appsignature=" + getSignatureMd5();
        if (encodeType == 1) {
            // hmacSha1Sign URL-encodes the signature when encodeType is 1, so it can go into the
            // query as it is.
            queryStr = "?" + queryStr + "&signal=" + hmacSha1Sign(signContent, MyApplication.signKey, encodeType);
        } else {
            queryStr = hmacSha1Sign(signContent, MyApplication.signKey, encodeType);
        }
        return queryStr;
    }

    //SHA-1加密
    public static String sha1Hex(String key) {
        // Hashes key's bytes in the platform default charset with SHA-1 and returns 40 uppercase
        // hex characters, or "" if SHA-1 is unavailable; a null key throws.
        MessageDigest digest = null;
        byte[] data = null;
        try {
            digest = MessageDigest.getInstance("SHA-1");
            digest.update(key.getBytes());
            data = digest.digest();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        if (data != null) {
            return bytesToHexUpper(data);
        } else {
            return "";
        }
    }

    /**
     * Returns the signing certificates recorded for packageName, or null when the name is null or
     * empty or the package is not installed.
     */
    public static Signature[] getPackageSignatures(Context context, String packageName) {
        if (packageName == null || packageName.length() == 0) {
            return null;
        }
        Signature[] signatures = null;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
                    packageName, PackageManager.GET_SIGNATURES);
            if (packageInfo != null) {
                signatures = packageInfo.signatures;
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        return signatures;
    }

    /**
     * Set to true by the first getUniqueId call and null before it; Boolean.TRUE.equals makes null
     * read as not yet initialized.
     */
    public static Boolean initialized;

    /**
     * Cached result of getUniqueId, returned by every call after the first.
     */
    public static String uniqueId;

    /**
     * Each character is a lowercase letter or a decimal digit with even odds, so length 4 may give
     * "a3k9"; a zero or negative length gives "".
     */
    public static String randomString(int length) {
        StringBuilder stringBuilder = new StringBuilder();
        Random random = new Random();
        for (int i = 0; i < length; i++) {
            int randomInt = random.nextInt(2);
            if (randomInt % 2 == 0) {
                stringBuilder.append((char) (random.nextInt(26) + 'a'));
            } else {
                // nextInt(10) is appended as an int, so it adds one digit character rather than
                // the char with that code.
                stringBuilder.append(random.nextInt(10));
            }
        }
        return stringBuilder.toString();
    }

    /**
     * Draws src into a new ARGB_8888 bitmap and overlays watermark at its center, scaled so it
     * spans bSize of each side. Returns null for a null src and src itself for a null watermark.
     */
    public static Bitmap watermarkBitmap(Bitmap src, Bitmap watermark, float bSize) {
        if (src == null) {
            return null;
        }
        if (watermark == null) {
            return src;
        }
        // Values outside 0..1 fall back to 0.2; a bSize of exactly 0 is kept and scales the
        // watermark to nothing.
        if (bSize < 0 || bSize > 1) bSize = 0.2f;
        int w = src.getWidth();
        int h = src.getHeight();
        int ww = watermark.getWidth();
        int wh = watermark.getHeight();
        Bitmap newBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas cv = new Canvas(newBitmap);
        cv.drawBitmap(src, 0, 0, null);
        // Example: a 1000x800 src, a 100x100 watermark and bSize 0.2 give scaleX 2 and scaleY 1.6.
        // The watermark is drawn at 450,350, and scaling about the center 500,400 stretches it to
        // 200x160 while keeping it centered.
        float scaleX = 1.0f * w * bSize / ww;
        float scaleY = 1.0f * h * bSize / wh;
        cv.scale(scaleX, scaleY, (float) w / 2, (float) h / 2);
        cv.drawBitmap(watermark, w / 2 - ww / 2, h / 2 - wh / 2, null);
        return newBitmap;
    }

    /**
     * Two uppercase hex digits per byte; masking with 0xFF maps negative bytes to 80..FF, so
     * {0x0A, (byte) 0xF3} gives "0AF3".
     */
    public static String bytesToHexUpper(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte one : bytes) {
            String str = Integer.toHexString(one & 0xFF);
            if (str.length() == 1) {
                sb.append("0");
            }
            sb.append(str);
        }
        return sb.toString().toUpperCase();
    }

    /**
     * Builds a short hex string with one digit for each non-null Build field and one for the
     * joined ABI list, each digit being that string's length modulo 16, so a BRAND of length 18
     * contributes "2". The order of the checks fixes each digit's position, so reordering them
     * changes every id derived from this value.
     */
    public static String getDeviceFingerprint() {
        String[] abis = Build.SUPPORTED_ABIS;
        StringBuilder sb = new StringBuilder();
        try {
            for (String abi : abis) {
                sb.append(abi);
            }
        } catch (Exception e) {
            // If the ABI list cannot be read, sb becomes null and its digit is skipped below
            // instead of failing the whole fingerprint.
            sb = null;
        }
        String fingerprint = "";
        if (Build.BOARD != null) {
            fingerprint += Integer.toHexString(Build.BOARD.length() % 16);
        }
        if (Build.BRAND != null) {
            fingerprint += Integer.toHexString(Build.BRAND.length() % 16);
        }
        if (null != sb) {
            fingerprint += Integer.toHexString(sb.length() % 16);
        }
        if (Build.DEVICE != null) {
            fingerprint += Integer.toHexString(Build.DEVICE.length() % 16);
        }
        if (Build.MANUFACTURER != null) {
            fingerprint += Integer.toHexString(Build.MANUFACTURER.length() % 16);
        }
        if (Build.MODEL != null) {
            fingerprint += Integer.toHexString(Build.MODEL.length() % 16);
        }
        if (Build.PRODUCT != null) {
            fingerprint += Integer.toHexString(Build.PRODUCT.length() % 16);
        }
        if (Build.DISPLAY != null) {
            fingerprint += Integer.toHexString(Build.DISPLAY.length() % 16);
        }
        if (Build.ID != null) {
            fingerprint += Integer.toHexString(Build.ID.length() % 16);
        }
        if (Build.FINGERPRINT != null) {
            fingerprint += Integer.toHexString(Build.FINGERPRINT.length() % 16);
        }
        return fingerprint;


    }

    /**
     * Reads the OS brand by reflection on a vendor system class and returns true only when it
     * equals "harmony" ignoring case. A missing class or method, or anything the call throws,
     * gives false.
     */
    public static boolean isHarmonyOs() {

        try {

            Class<?> clz = Class.forName("com.huawei.system.BuildEx");

            Method method = clz.getMethod("getOsBrand");

            // The receiver argument is ignored if getOsBrand is static; any error from the call
            // lands in the catch below.
            Object objResult = method.invoke(clz);

            if (null != objResult) {

                return "harmony".equalsIgnoreCase(objResult.toString());

            }

        } catch (Throwable e) {

        }

        return false;

    }

    /**
     * Returns the lowercase hex MD5 of the first signing certificate of a fixed package name,
     * which buildSignedQuery adds to the signed content. Any failure, including no signatures
     * being returned, is swallowed and gives "".
     */
    public static String getSignatureMd5() {
        Signature[] signatures = DeviceHelper.getPackageSignatures(MyApplication.getInstance().getApplicationContext(), "com.quaderel.xxyyzrpd");
        String MD5 = "";
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(signatures[0].toByteArray());
            byte[] md = digest.digest();
            MD5 = bytesToHex(md);
        } catch (Exception e) {
        }
        return MD5;
    }

    /**
     * Lowercase hex with two digits per byte, unlike the uppercase bytesToHexUpper, so a signature
     * depends on which of the two is used; null input gives null. For (byte) 0xAB the
     * sign-extending shift gives 0xFFFFFFFA and & 0xf keeps "a", then the low nibble gives "b".
     */
    public static String bytesToHex(byte[] bytes) {
        if (bytes == null) return null;
        StringBuilder ret = new StringBuilder(bytes.length << 1);
        for (int i = 0; i < bytes.length; i++) {
            ret.append(Character.forDigit((bytes[i] >> 4) & 0xf, 16));
            ret.append(Character.forDigit(bytes[i] & 0xf, 16));
        }
        return ret.toString();
    }

    /**
     * @param pcmPath: pcm音频文件路径
     * @param wavPath: 要转换成的wav音频文件路径
     */
    public static boolean pcmFileToWav(String pcmPath, String wavPath, boolean deletePcmFile) {
        // Writes a 44-byte WAV header for 16 kHz mono 16-bit PCM followed by the raw PCM bytes,
        // replacing any file at wavPath. Returns false if the PCM file is missing, the header
        // cannot be built or is not 44 bytes, an existing WAV cannot be deleted, any write fails,
        // or the requested PCM delete fails. The format is fixed, so PCM recorded any other way
        // will play at the wrong rate or channel count.
        File file = new File(pcmPath);
        if (!file.exists()) {
            return false;
        }

        // Example: a 32000-byte PCM file gives riffSize 32036 and dataSize 32000, one second at
        // the 32000 bytes per second computed below.
        int pcmSize = (int) file.length();
        //创建wav文件头对象
        WavHeader header = new WavHeader();
        //由于不包括RIFF和WAV
        header.riffSize = pcmSize + 44 - 8;
        //格式块中除了附加信息（当文件头中包含附加信息时，该域（fmtSize）的值将大于16，否则固定为16）
        header.fmtSize = 16;
        header.bitsPerSample = 16;
        // Format code 1 marks uncompressed PCM in the fmt chunk.
        header.audioFormat = 1;

        header.channels = 1; //单声道，如果是双声道则为2
        header.sampleRate = 16000; // 采样率

        //比特率=声道数 × 采样频率 × 每样本的数据位数(bps)
        header.byteRate = header.channels * header.sampleRate * 16 / 8;
        //每次采样的大小=声道数 × 每样本的数据位数/8
        header.blockAlign = (short) (1 * 16 / 8);
        //包括附加信息（本例中无）在内的所有数据大小
        header.dataSize = pcmSize;

        byte[] wavHeaderBytes = null;
        try {
            wavHeaderBytes = header.toBytes();
        } catch (IOException e) {
            String msg = e.getMessage();
            if (msg != null) {
                Log.e("PcmToWav", msg);
            } else {
                Log.e("PcmToWav", "NULL MESSAGE");
            }
            return false;
        }
        // toBytes must yield exactly the canonical 44-byte header; any other length stops before
        // the output file is touched.
        if (wavHeaderBytes.length != 44) {
            return false;
        }
        File wavFile = new File(wavPath);
        // A delete that fails is taken to mean the target cannot be replaced, and the conversion
        // stops there.
        if (wavFile.exists()) {
            if (!wavFile.delete()) {
                return false;
            }
        }

        // The header is written before the copy loop so the file starts with it; PCM is then
        // copied in 4096-byte chunks, writing only len bytes from each read. Try-with-resources
        // closes both streams even on failure, but a partly written WAV stays on disk.
        try (OutputStream os = new BufferedOutputStream(new FileOutputStream(wavPath))) {
            int len = 0;
            byte[] pcmRawData = new byte[4096];
            os.write(wavHeaderBytes, 0, wavHeaderBytes.length);
            try (InputStream is = new BufferedInputStream(new FileInputStream(file))) {
                while ((len = is.read(pcmRawData)) != -1) {
                    os.write(pcmRawData, 0, len);
                }
            }
        } catch (IOException e) {
            String msg = e.getMessage();
            if (msg != null) {
                Log.e("PcmToWav", msg);
            } else {
                Log.e("PcmToWav", "NULL MESSAGE");
            }
            return false;
        }
        // The PCM source is removed only after a successful write, so a failed conversion keeps
        // the input; a failed delete still returns false even though the WAV was written.
        if (deletePcmFile) {
            if (!file.delete()) {
                return false;
            }
        }
        // The timestamp pattern uses hh, a 12-hour hour with no AM/PM marker.
        Log.i("PcmToWav", "makePCMFileToWAVFile  success!" + new SimpleDateFormat("yyyy-MM-dd hh:mm", Locale.getDefault()).format(new Date()));

        return true;
    }

    /**
     * Returns Base64 of the HMAC-SHA1 of content's UTF-8 bytes, keyed with the UTF-8 bytes of
     * secretKey, with the line breaks that Base64.DEFAULT inserts removed. With encodeType 1 the
     * result is URL-encoded, turning "+", "/" and "=" into %2B, %2F and %3D.
     */
    public static String hmacSha1Sign(String content, String secretKey, int encodeType)
            throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException {
        byte[] secretByte = secretKey.getBytes(StandardCharsets.UTF_8);
        SecretKeySpec signingKey = new SecretKeySpec(secretByte, "HmacSHA1");
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(signingKey);
        byte[] rawHmac = mac.doFinal(content.getBytes(StandardCharsets.UTF_8));
        String signature = Base64.encodeToString(rawHmac, Base64.DEFAULT).replaceAll("[\r\n]", "");
        if (encodeType == 1) {
            return URLEncoder.encode(signature, "UTF-8");
        } else {
            return signature;
        }
    }

    /**
     * Only the first call computes an id; every later call returns the same id.
     */
    public static String getUniqueId(Context context) {
        // Boolean.TRUE.equals treats the initial null of initialized as not yet computed.
        if (Boolean.TRUE.equals(initialized)) {
            return uniqueId;
        }
        initialized = true;
        String fingerId = getDeviceFingerprint();
        String device = "";
        String serialPart = "";
        // From API 26 the id rests on ANDROID_ID; below that it rests on Build.SERIAL, read by
        // reflection and prefixed with the wlan0 MAC when one is found.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            device = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } else {
            // on lower version, use serial for id
            try {
                // A reflection failure and a null SERIAL each fall back to a fixed text.
                Object str = Build.class.getField("SERIAL").get(null);
                if (null != str) {
                    serialPart = str.toString();
                } else {
                    serialPart = "kaouyu";
                }
            } catch (Exception e) {
                serialPart = "serial";
            }
            String mac = getWlanMacAddress();
            if (!TextUtils.isEmpty(mac)) {
                serialPart = mac + serialPart;
            }
            device = serialPart;
        }

        // Empty inputs are swapped for fixed texts so both hash codes below come from non-empty
        // strings.
        if (TextUtils.isEmpty(fingerId)) {
            fingerId = "PsuedoID";
        }

        if (TextUtils.isEmpty(device)) {
            device = "kaouyu";
        }
        // The UUID's high and low halves are the two String hash codes, sign-extended from int to
        // long. Since String.hashCode is specified by the language, the same fingerprint and
        // device strings give the same id on every run.
        UUID deviceUuid = new UUID(fingerId.hashCode(), device.hashCode());
        uniqueId = deviceUuid.toString();
        return uniqueId;
    }


    /**
     * Returns the MAC of the interface named wlan0 as lowercase, colon-separated hex pairs such as
     * "0a:1b:2c:3d:4e:5f", or null when no such interface exists or listing interfaces fails.
     */
    public static String getWlanMacAddress() {
        String mac = null;
        try {
            Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();
            while (networkInterfaces.hasMoreElements()) {
                NetworkInterface nif = networkInterfaces.nextElement();
                if (nif.getName().equals("wlan0")) {
                    byte[] macBytes = nif.getHardwareAddress();
                    StringBuilder res1 = new StringBuilder();
                    String hexByte;
                    // The first byte is written before the loop so colons fall only between pairs.
                    hexByte = Integer.toHexString(macBytes[0] & 0xFF);
                    if (hexByte.length() == 1) {
                        res1.append('0');
                    }
                    res1.append(hexByte);
                    for (int i = 1; i < macBytes.length; i++) {
                        res1.append(':');
                        hexByte = Integer.toHexString(macBytes[i] & 0xFF);
                        if (hexByte.length() == 1) {
                            res1.append('0');
                        }
                        res1.append(hexByte);
                    }
                    mac = res1.toString();
                    break;
                }
            } // end while

        } catch (SocketException e) {

        }
        return mac;
    }

    /**
     * Renders drawable resId into a new width-by-height ARGB_8888 bitmap, optionally over a white
     * rounded rectangle whose corner radii are 30 percent of each side, 30 px for a 100x100 icon.
     * A null drawable leaves the bitmap fully transparent.
     */
    public static Bitmap createIconBitmap(Context context, int resId, int width, int height, boolean round) {
        Drawable drawable = context.getDrawable(resId);
        Bitmap bitmap = null;

        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        int sourceWidth = width;
        int sourceHeight = height;

        if (width < 0) {
            sourceWidth = canvas.getWidth();
        }
        if (height < 0) {
            sourceHeight = canvas.getHeight();
        }

        if (null != drawable) {

            if (round) {
                Paint paint = new Paint();
                paint.setAntiAlias(true);
                paint.setDither(true);
                paint.setColor(Color.WHITE);

                // The float rounded-rect overload exists only from API 21, so older releases get a
                // square white background.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    canvas.drawRoundRect(0, 0, sourceWidth, sourceHeight,
                            sourceWidth * 0.3f, sourceHeight * 0.3f, paint);
                } else {
                    canvas.drawRect(0, 0, sourceWidth, sourceHeight, paint);
                }

            }

            // The drawable is stretched to fill the whole bitmap, so a different aspect ratio
            // distorts it.
            drawable.setBounds(0, 0, sourceWidth, sourceHeight);
            drawable.draw(canvas);

        }

        return bitmap;
    }

    /**
     * Maps the lowercased Build.BRAND to the tag that openAppMarket branches on; several brands
     * share one tag, and a null or unknown brand gives "".
     */
    public static String getRomTag() {
        String str = "";
        String ret = "";

        if (android.os.Build.BRAND != null) {
            str = android.os.Build.BRAND.toLowerCase();

            if (str.equals("huawei") || str.equals("nova")) {

                ret = "isHuawei";

            } else if (str.equals("harmony")) {
                ret = "isHarmony";
            } else if (str.equals("honor")) {

                ret = "isHonor";

            } else if (str.equals("xiaomi") || str.equals("redmi")) {

                ret = "isXiaomi";

            } else if (str.equals("oppo")) {

                ret = "isOppo";

            } else if (str.equals("vivo")) {

                ret = "isVivo";

            } else if (str.equals("meizu")) {

                ret = "isMeizu";

            } else if (str.equals("samsung")) {

                ret = "isSamsung";

            } else if (str.equals("letv") || str.equals("lemobile")) {

                ret = "isLetv";

            } else if (str.equals("smartisan")) {

                ret = "isChuizi";

            } else if (str.equals("sony")) {

                ret = "isSony";

            } else if (str.equals("oneplus")) {
                ret = "isOnePlus";
            } else if (str.equals("realme")) {
                ret = "isRealme";
            } else if (str.equals("lenovo")) {
                ret = "isLenovo";
            } else if (str.equals("lg")) {
                ret = "isLg";
            } else if (str.equals("htc")) {
                ret = "isHtc";
            } else if (str.equals("zte")) {
                ret = "isZte";
            } else if (str.equals("coolpad")) {
                ret = "isCoolpad";
            }
        }
        return ret;
    }

    public static void openAppMarket(Activity activity) {
        String romTag = getRomTag();
        try {
            if (romTag.equals("isHuawei") || romTag.equals("isHarmony")) {
                Intent intent = new Intent("com.huawei.appmarket.intent.action.AppDetail");
                intent.setPackage("com.huawei.appmarket");
                intent.putExtra("APP_PACKAGENAME", "com.quaderel.xxyyzrpd");
                activity.startActivity(intent);
            } else if (romTag.equals("isHonor")) {
                Uri uri = Uri.parse("honormarket://details?id=com.quaderel.xxyyzrpd");//id为包名
                Intent it = new Intent(Intent.ACTION_VIEW, uri);
                it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(it);
            } else if (romTag.equals("isXiaomi")) {
                Uri uri = Uri.parse("mimarket://comments?id=com.quaderel.xxyyzrpd");
                Intent it = new Intent(Intent.ACTION_VIEW, uri);
                it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                it.addCategory(Intent.CATEGORY_BROWSABLE);
                it.setPackage("com.xiaomi.market");
                activity.startActivity(it);
            } else if (romTag.equals("isOppo") || romTag.equals("isOnePlus") || romTag.equals("isRealme")) {
                // getVersionCode returns -1 for a store that is not installed, so each threshold
                // check fails for it; openMarketWithPackage catches its own launch failures, so
                // those never reach the catch below.
                if (getVersionCode(activity, "com.heytap.market") >= 84000) {
                    openMarketWithPackage(activity, Uri.parse("oaps://mk/developer/comment?pkg=com.quaderel.xxyyzrpd"), "com.heytap.market");
                }
                if (getVersionCode(activity, "com.oppo.market") >= 84000) {
                    openMarketWithPackage(activity, Uri.parse("oaps://mk/developer/comment?pkg=com.quaderel.xxyyzrpd"), "com.oppo.market");
                } else {
                    Uri uri = Uri.parse("market://details?id=com.quaderel.xxyyzrpd");
                    Intent it = new Intent(Intent.ACTION_VIEW, uri);
                    it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(it);
                }
            } else if (romTag.equals("isVivo")) {
                // The URL carries an extra query flag and the intent is pinned to the store
                // package, so a missing store throws and is caught below.
                Uri uri = Uri.parse("market://details?id=com.quaderel.xxyyzrpd&th_name=need_comment");
                Intent it = new Intent(Intent.ACTION_VIEW, uri);
                it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                it.setPackage("com.bbk.appstore");
                activity.startActivity(it);
            } else {
                Uri uri = Uri.parse("market://details?id=com.quaderel.xxyyzrpd");
                Intent it = new Intent(Intent.ACTION_VIEW, uri);
                it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(it);
            }
        } catch (Exception e) {
            // The toast branches follow the launch branches; the tags that share the store path
            // above fall through to the generic message.
            if (romTag.equals("isHuawei") || romTag.equals("isHarmony")) {
                ToastUtils.show("您的手机没有安装华为应用市场");
            } else if (romTag.equals("isXiaomi")) {
                ToastUtils.show("您的手机没有安装小米应用市场");
            } else if (romTag.equals("isHonor")) {
                ToastUtils.show("您的手机没有安装荣耀应用市场");
            } else if (romTag.equals("isVivo")) {
                ToastUtils.show("您的手机没有安装Vivo应用市场");
            } else {
                ToastUtils.show("您的手机没有安装Android应用市场");
            }
            e.printStackTrace();
        }
    }

    public static String getUserAgent() {
        // Joins language, release, model and brand with "#", as in "en#<release>#<model>#<brand>";
        // when isHarmonyOs is true, "#HarmonyOS" and Build.DISPLAY are appended with no separator
        // between them.
        String userAgent = Locale.getDefault().getLanguage() + "#" + android.os.Build.VERSION.RELEASE + "#" + android.os.Build.MODEL + "#" + android.os.Build.BRAND;
        if (isHarmonyOs()) {
            userAgent = userAgent + "#" + "HarmonyOS" + getBuildDisplay();
        }
        return userAgent;
    }

    /**
     * 打开第三方应用商店内该app详情页
     */
    public static boolean openMarketWithPackage(Activity activity, Uri uri, String pkgName) {
        // Returns true once startActivity accepts the intent, or false when it throws, for example
        // when no activity in pkgName handles uri.
        try {
            Intent it = new Intent();
            it.setAction(Intent.ACTION_VIEW);
            it.addCategory(Intent.CATEGORY_DEFAULT);
            it.setPackage(pkgName);
            it.setData(uri);
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(it);
            return true;
        } catch (Exception e) {
            ToastUtils.show("您的手机没有安装Oppo应用市场");
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 获得随机整数的方法封装
     * 指定一个整数区间(最小值~最大值)产生随机数
     * 最小值min和最大值max之间的随机数
     */
    public static int randomIntInRange(int min, int max) {
        // Returns a value from min inclusive to max exclusive, so (3, 7) gives 3 to 6, and returns
        // 0 whenever max is not greater than min. A gap larger than Integer.MAX_VALUE overflows to
        // a negative bound, which nextInt rejects with an exception.
        if (max > min) {
            Random rand = new Random(); //生成随机数
            return rand.nextInt(max - min) + min;
        } else {
            return 0;
        }
    }

}
