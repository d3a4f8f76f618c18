package app.util.text;

import android.os.Parcel;
import android.os.RemoteException;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.internal.ads.zzbbq;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import org.xmlpull.v1.XmlPullParser;

/**
 * Static helpers for arithmetic, string building and a few SDK calls. Nulls follow the usual
 * String and StringBuilder rules.
 */
public class StringHelper {
    /**
     * Maps f linearly: for f=5, start=1, scale=2, offset=3 the result is (4*2)+3 = 11.
     */
    public static float scaleOffset(float f, float start, float scale, float offset) {
        return ((f - start) * scale) + offset;
    }

    /**
     * Integer division truncates: 7*3/2 + 1 = 10 + 1 = 11. f*scale can overflow before dividing,
     * and div of 0 throws ArithmeticException.
     */
    public static int scaleOffsetInt(int f, int scale, int div, int offset) {
        return ((f * scale) / div) + offset;
    }

    /**
     * The fragment is rendered with its toString(); a null fragment becomes "null".
     */
    public static String concatWithFragment(String a, Fragment f, String b) {
        return a + f + b;
    }

    public static String concat(String a, String b) {
        return a + b;
    }

    public static String concat3(String a, String b, String c) {
        return a + b + c;
    }

    /**
     * Mutates and returns the caller's builder contents, so the same builder keeps growing across
     * calls.
     */
    public static String appendPosition(XmlPullParser p, StringBuilder sb, String word) {
        sb.append(p.getPositionDescription());
        sb.append(word);
        return sb.toString();
    }

    /**
     * size is only the initial capacity, not a length limit.
     */
    public static StringBuilder newBuilderWith4(int size, String a, String b, String c, String d) {
        return new StringBuilder(size).append(a).append(b).append(c).append(d);
    }

    public static StringBuilder newBuilder(String a) {
        return new StringBuilder().append(a);
    }

    public static StringBuilder newBuilder2(String a, String b) {
        return new StringBuilder().append(a).append(b);
    }

    public static StringBuilder newBuilder3(String a, String b, String c) {
        return new StringBuilder().append(a).append(b).append(c);
    }

    public static FloatBuffer nativeFloatBuffer(ByteBuffer n) {
        return n.order(ByteOrder.nativeOrder()).asFloatBuffer();
    }

    /**
     * The int is appended as decimal text before the two strings.
     */
    public static void appendAll(StringBuffer s, int f, String a, String b) {
        s.append(f);
        s.append(a);
        s.append(b);
    }

    /**
     * A null s counts as the four characters of "null", so lengthPlus(null, 1) is 5.
     */
    public static int lengthPlus(String s, int a) {
        return String.valueOf(s).length() + a;
    }

    /**
     * The returned exception has no message or cause; the caller must throw it itself.
     */
    public static RemoteException logAndCreateRemoteException(String msg, Throwable ex) {
        zzbbq.zzc(msg, ex);
        return new RemoteException();
    }

    /**
     * The parcel is recycled here, so the caller must not read from or reuse it afterwards.
     */
    public static IObjectWrapper readWrapper(Parcel p) {
        IObjectWrapper res = IObjectWrapper.Stub.asInterface(p.readStrongBinder());
        p.recycle();
        return res;
    }

    public static String formatIntString(int size, String word, int num) {
        return new StringBuilder(size)
                .append(word)
                .append(num)
                .toString();
    }

    public static String formatMixed(int size, String word, int num, String item, int value) {
        StringBuilder sb = new StringBuilder(size);
        sb.append(word);
        sb.append(num);
        sb.append(item);
        sb.append(value);
        return sb.toString();
    }

    public static String formatPair(int size, String a, String b) {
        StringBuilder sb = new StringBuilder(size);
        sb.append(a);
        sb.append(b);
        return sb.toString();
    }

    public static String formatTriple(int size, String a, String b, String c) {
        StringBuilder sb = new StringBuilder(size);
        sb.append(a);
        sb.append(b);
        sb.append(c);
        return sb.toString();
    }

    public static String appendExceptionLabel(RecyclerView recycler, StringBuilder sb) {
        sb.append(" " + recycler + ", adapter:" + recycler.getAdapter() + ", layout:" + recycler.getLayoutManager() + ", context:" + recycler.getContext());
        return sb.toString();
    }
}
