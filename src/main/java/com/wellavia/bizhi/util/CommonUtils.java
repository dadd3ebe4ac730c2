package com.wellavia.bizhi.util;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.enums.PopupType;
import com.wellavia.bizhi.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

public class CommonUtils {
    /**
     * Package that queryViewApps accepts as the helper app and that openMagnet searches for;
     * openMagnet also builds both target activity class names from it.
     */
    private static String magnetPackage = "com.ncili.jie";
    /**
     * Label that queryViewApps matches to find the helper entry; it also names the placeholder
     * entry and appears in openMagnet's download prompt.
     */
    private static String appLabel = "BT磁力下载器";
    public static int mode = 0;
    public static boolean enabled = true;
    public static int maxCount = 10;
    public static String lastUrl;
    public static String defaultType = "1";
    public static String secretKey = "sandianlingdj1kou";
    public static String downUrl = "YOUR_DOWNLOAD_PAGE_URL";

    /**
     * Pattern yyyy/MM/dd with slashes and zero-padded month and day, in the device's default time
     * zone.
     */
    public static String getCurrentDate() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd");
        return simpleDateFormat.format(new Date(System.currentTimeMillis()));
    }

    /**
     * URLEncoder writes spaces as '+', so they are swapped for %20: "a b" becomes "a%20b". If
     * encoding fails, the input comes back unchanged.
     */
    public static String urlEncode(String encode) {
        String utf8Res = null;
        try {
            utf8Res = URLEncoder.encode(encode, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        if (null == utf8Res) return encode;
        return utf8Res.replace("+", "%20");
    }

    public static void openUrl(Context mContext,String url)
    {
        // A stored component wins: set_down_page supplies the package and set_down_pageindex the
        // class name. This branch has no try/catch, so an exception from startActivity reaches the
        // caller.
        if (!TextUtils.isEmpty(CommonUtils.getPref(mContext,"set_down_page")))
        {
            Intent intent = new Intent();
            intent.setData(Uri.parse(url));
            intent.setComponent(new ComponentName(CommonUtils.getPref(mContext,"set_down_page"), CommonUtils.getPref(mContext,"set_down_pageindex")));
            mContext.startActivity(intent);
        }
        else
        {
            // With no stored component, the URL goes to a ZhihuCommentPopup shown as a bottom
            // sheet with a shadow. Back does not close it; a touch outside does.
            try {
                ZhihuCommentPopup bottomPopup = new ZhihuCommentPopup(mContext);
                bottomPopup.setUrl(url);
                //以底部弹窗显示
                XPopup.Builder builder = new XPopup.Builder(mContext);
                builder.popupInfo.isDismissOnBackPressed = Boolean.FALSE;
                builder.popupInfo.isDismissOnTouchOutside = Boolean.TRUE;
                builder.popupInfo.hasShadowBg = true;
                builder.popupInfo.popupType = PopupType.Bottom;
                // The builder only fills popupInfo, and that object is assigned to the popup
                // before show().
                bottomPopup.popupInfo = builder.popupInfo;
                bottomPopup.show();
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(mContext, "没有相应的程序打开此链接", Toast.LENGTH_SHORT).show();
            }
        }
    }

    public static void openVideo(Context context,String url) {

        try {
            Intent intent = new Intent();
            intent.setDataAndType(Uri.parse(url), "video/*");
            intent.setAction(android.content.Intent.ACTION_VIEW);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, "没有相应的程序打开此链接", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Sends the text as text/plain with ACTION_SEND. Failures are only printed, and the user sees
     * nothing.
     */
    public static void shareText(Context context, String shareText) {
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_TEXT, shareText);
            intent.setType("text/plain");
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void copyToClipboard(Context context,String info) {
        // The assert only runs when assertions are enabled; otherwise a missing service fails at
        // setPrimaryClip.
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        assert cm != null;
        // Replaces the current primary clip with an unlabeled plain-text clip.
        cm.setPrimaryClip(ClipData.newPlainText(null, info));
    }


    //获取APP版本号
    public static String getVersionName(Context context) {
        // Gives back versionName, or an empty string when it is null or empty or when the package
        // lookup throws.
        String version = "";
        try {
            //获取packagemanager的实例
            PackageManager packageManager = context.getPackageManager();
            //getPackageName()是当前应用的包名
            PackageInfo packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            version = packInfo.versionName;
            if (version != null && version.length() > 0) {
                return version;
            }
            return "";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return version;
    }

    //取0到max-1的随机数
    public static int randomIndex() {
        Random random = new Random();
        int max = 15;
        int min = 0;
        // nextInt(15) already lies in 0..14, below max - min + 1 = 16, so the modulo and the + 0
        // leave it unchanged; the result is 0..14.
        int chooseindex = random.nextInt(max) % (max - min + 1) + min;
        return chooseindex;
    }

    public static void putPref(Context context, String k , String v) {
        // All preference helpers share the private "liuInfo" file. apply() writes to disk
        // asynchronously, but getPref sees the new value right away.
        SharedPreferences.Editor sharedPreferences = context.getSharedPreferences("liuInfo",Context.MODE_PRIVATE).edit();
        sharedPreferences.putString(k, v);
        sharedPreferences.apply();
    }

    /**
     * Whether a rule form's index field holds a whole number, as the forms parse it with parseInt.
     */
    public static boolean isIndex(EditText editText) {
        // Input is trimmed, so " 12 " passes. Empty text, decimals, or values outside int range
        // throw and give false.
        try {
            Integer.parseInt(editText.getText().toString().trim());
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static String getPref(Context context, String k) {
        SharedPreferences pref = context.getSharedPreferences("liuInfo",Context.MODE_PRIVATE);
        // A missing key gives an empty string, which is what openUrl checks with
        // TextUtils.isEmpty.
        return pref.getString(k, "");
    }

    /**
     * unicode 转字符串
     */
    public static String decodeUnicodeEscapes(String str) {
        String[] hex = str.split("\\\\u");
        String unicodeStr = hex[0];
        try {
            for (int i = 1; i < hex.length; i++) {
                int data = Integer.parseInt(hex[i].substring(0, 4), 16);
                unicodeStr += (char) data;
                if (hex[i].length() > 4) {
                    unicodeStr += hex[i].substring(4,hex[i].length());
                }
            }
            return unicodeStr;
        } catch (NumberFormatException | StringIndexOutOfBoundsException e) {
            return str;
        }
    }

    /**
     * RC4 hex 解密算法 自定义
     */
    public static String decryptHex(String data, String key) {
        // A null data or key gives an empty string. So does any exception while decoding or
        // decrypting.
        if (data != null && key != null) {
            try {
                // The decrypted bytes are read as GBK, so the plaintext must be GBK-encoded for
                // the text to come out right.
                return new String(rc4Crypt(hexToBytes(data), key), "GBK");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * Each pair of hex characters becomes one byte, high nibble first: "4f" gives (0x4 << 4) ^ 0xF
     * = 0x4F. An odd trailing character is ignored. A non-hex character makes Byte.decode throw,
     * and decryptHex turns that into an empty result.
     */
    private static byte[] hexToBytes(String str) {
        byte[] bytes = new byte[str.length() / 2];
        byte[] b = str.getBytes();
        for (int i = 0; i < bytes.length; i++) {
            String high = new String(new byte[]{b[i * 2]});
            byte highNibble = Byte.decode("0x" + high);
            String low = new String(new byte[]{b[i * 2 + 1]});
            byte lowNibble = Byte.decode("0x" + low);
            // XOR works like OR here because the shifted high nibble and the low nibble share no
            // bits.
            bytes[i] = (byte) (lowNibble ^ (highNibble << 4));
        }
        return bytes;
    }

    /**
     * RC4: the key bytes shuffle a 256-entry state, then each input byte is XORed with the next
     * keystream byte. The same call therefore both encrypts and decrypts.
     */
    private static byte[] rc4Crypt(byte[] src, String k) {
        byte s[] = k.getBytes();
        int i = 0, j = 0, t = 0, from = 0, to = 0;
        byte tmp;
        byte m_state[] = new byte[256];
        for (i = 0; i < 256; i++) {
            m_state[i] = (byte) i;
        }
        // With an empty key, m_state is set to null. Any non-empty input then throws in the
        // keystream loop, and decryptHex catches it.
        if (!(s == null || s.length == 0)) {
            for (i = 0; i < 256; i++) {

                // Key scheduling: j = (j + S[i] + key[from]) mod 256, since + binds tighter than
                // &. The index from wraps around, so a key shorter than 256 bytes is repeated.
                j = (s[from] & 0xFF) + (m_state[i] & 0xFF) + j & 0xFF;
                tmp = m_state[i];
                m_state[i] = m_state[j];
                m_state[j] = tmp;
                from++;
                from %= s.length;
            }
        } else {
            m_state = null;
        }
        byte[] res = new byte[src.length];
        int m_x = 0, m_y = 0;
        for (i = 0; i < src.length; i++) {
            // The generator's two indexes move mod 256. Masking each state byte with 0xFF reads
            // Java's signed bytes as 0..255 before they are added.
            m_x = m_x + 1 & 0xFF;
            m_y = (m_state[m_x] & 0xFF) + m_y & 0xFF;
            tmp = m_state[m_x];
            m_state[m_x] = m_state[m_y];
            m_state[m_y] = tmp;
            t = (m_state[m_x] & 0xff) + (m_state[m_y] & 0xff) & 0xFF;
            res[i] = (byte) (src[i] ^ m_state[t]);
        }
        return res;
    }


    /**
     * 查找可以使用的应用
     */
    public static List<AppLauncherItem> queryViewApps(Context activity, String url) {
        // Lists the apps that can view the URL, and the helper slot always comes first. That slot
        // holds either the installed helper, matched by appLabel and magnetPackage, or a
        // placeholder with an empty packageName, no activityName and the bundled icon.
        List<AppLauncherItem> returnlist = new ArrayList<AppLauncherItem>();

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        List<ResolveInfo> bars = activity.getPackageManager().queryIntentActivities(intent, 0);
        //没有任何应用的时候
        if (bars.size() == 0) {
            AppLauncherItem appLauncherItem = new AppLauncherItem();
            appLauncherItem.label = appLabel;
            appLauncherItem.packageName = "";
            appLauncherItem.icon = activity.getResources().getDrawable(R.mipmap.ic_bt_launcher_foreground);
            returnlist.add(0, appLauncherItem);
            return returnlist;
        }

        boolean bIndexPackage = false;
        int bounds = bars.size();
        for (int index = 0; index < bounds; index++) {
            ActivityInfo data = bars.get(index).activityInfo;
            AppLauncherItem appLauncherItem = new AppLauncherItem();
            appLauncherItem.label = data.applicationInfo.loadLabel(activity.getPackageManager()).toString();
            // Another package with the same label as the helper is skipped. That way only
            // magnetPackage can take the first slot.
            if (data.applicationInfo.loadLabel(activity.getPackageManager()).toString().equals(appLabel)) {
                if (!data.packageName.equals(magnetPackage)) {
                    continue;
                }
            }
            appLauncherItem.packageName = data.packageName;
            appLauncherItem.activityName = data.name;
            appLauncherItem.icon = data.applicationInfo.loadIcon(activity.getPackageManager());
            if (data.applicationInfo.loadLabel(activity.getPackageManager()).toString().equals(appLabel)) {
                bIndexPackage = true;
                returnlist.add(0, appLauncherItem);
            } else {
                returnlist.add(appLauncherItem);
            }
        }
        // The helper was not among the resolved apps, so a placeholder goes at index 0 ahead of
        // the other apps.
        if (!bIndexPackage) {
            AppLauncherItem appLauncherItem = new AppLauncherItem();
            appLauncherItem.label = appLabel;
            appLauncherItem.packageName = "";
            appLauncherItem.icon = activity.getResources().getDrawable(R.mipmap.ic_bt_launcher_foreground);
            returnlist.add(0, appLauncherItem);
        }
        return returnlist;
    }

    /**
     * The check uses contains, so any installed package whose name includes magnetPackage counts.
     * The launch below always targets magnetPackage itself, not the name that was found.
     */
    public static void openMagnet(Context context, String magnetLink) {
        String packageName = "";
        PackageManager localPackageManager = context.getPackageManager();
        List<PackageInfo> localList = localPackageManager.getInstalledPackages(0);
        if (localList != null) {
            for (int i = 0; i < localList.size(); i++) {
                packageName = localList.get(i).packageName;
                if (packageName.contains(magnetPackage)) {
                    break;
                } else {
                    packageName = "";
                }
            }
        }
        if(packageName.equals("") ){
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("提示");
            builder.setMessage("该功能需要配合[" + appLabel + "]使用!");
            // The download button opens whatever URL was stored under apk_url. If that key was
            // never set, the parsed URI is empty.
            builder.setNeutralButton("去下载", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse(CommonUtils.getPref(context,"apk_url"));
                    intent.setData(content_url);
                    context.startActivity(intent);
                }
            });
            builder.setNegativeButton("取消", null);
            builder.show();
            return;
        }
        String hashstring = magnetLink;
        // A magnet URI of at least 60 characters has its info hash taken from positions 20 to 59,
        // right after the 20-character "magnet:?xt=urn:btih:" prefix. The hash is then trimmed and
        // upper-cased.
        if (magnetLink.startsWith("magnet:?xt=urn:btih:") && magnetLink.length() >= 60) {
            //如果是磁力链接再去除hash
            hashstring = magnetLink.substring(20, 60).trim().toUpperCase();
        }
        // Any value that is not exactly 40 characters goes to Activity_xunleijx under the "url"
        // extra; this covers other links and shorter hashes. A 40-character value, whether from a
        // magnet URI or passed in directly, goes to Activity_xunlei under "hash".
        if (hashstring.length() != 40) {
            //不符合Hash格式，直接传磁力找下载器
            Intent loaddata = new Intent();
            loaddata.putExtra("url", hashstring);
            String targetclass=CommonUtils.magnetPackage+ ".xunlei.Activity_xunleijx";
            loaddata.setComponent(new ComponentName(CommonUtils.magnetPackage,targetclass));
            context.startActivity(loaddata);
        } else {
            Intent intent = new Intent();
            intent.putExtra("hash", hashstring);
            String targetclass=CommonUtils.magnetPackage+ ".xunlei.Activity_xunlei";
            intent.setComponent(new ComponentName(CommonUtils.magnetPackage,targetclass));
            context.startActivity(intent);
        }
    }
}
