// Stand-in for the app's backend server, which can't be had here: multipart/form-data parsing.
package backend;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Splits a multipart/form-data body (RFC 7578) into its parts. */
final class Multipart {
    /** One part: a plain field when fileName is null, else a file. */
    static final class Part {
        final String name;
        final String fileName;
        final String contentType;
        final byte[] data;

        Part(String name, String fileName, String contentType, byte[] data) {
            this.name = name;
            this.fileName = fileName;
            this.contentType = contentType;
            this.data = data;
        }

        String text() {
            return new String(data, StandardCharsets.UTF_8);
        }
    }

    private static final Pattern BOUNDARY = Pattern.compile("(?i)boundary=(?:\"([^\"]+)\"|([^;\\s]+))");

    private Multipart() {
    }

    /** The boundary named in a Content-Type header, or null. */
    static String boundary(String contentType) {
        Matcher m = BOUNDARY.matcher(contentType == null ? "" : contentType);
        if (!m.find()) return null;
        return m.group(1) != null ? m.group(1) : m.group(2);
    }

    /** The parts of body, in order; refuses (Fail) a body that does not follow the format. */
    static List<Part> parse(byte[] body, String boundary) {
        byte[] dash = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] next = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        List<Part> parts = new ArrayList<>();
        int pos = indexOf(body, dash, 0);
        if (pos < 0) throw new Fail("Malformed multipart body: boundary not found");
        while (true) {
            pos += dash.length;
            if (pos + 1 < body.length && body[pos] == '-' && body[pos + 1] == '-') return parts; // closing
            int lineEnd = indexOf(body, "\r\n".getBytes(StandardCharsets.ISO_8859_1), pos);
            if (lineEnd < 0) throw new Fail("Malformed multipart body: unterminated boundary line");
            int headStart = lineEnd + 2;
            int headEnd;
            int dataStart;
            if (startsWith(body, headStart, "\r\n")) { // a part with no headers
                headEnd = headStart;
                dataStart = headStart + 2;
            } else {
                headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headStart);
                if (headEnd < 0) throw new Fail("Malformed multipart body: unterminated part headers");
                dataStart = headEnd + 4;
            }
            int dataEnd = indexOf(body, next, dataStart);
            if (dataEnd < 0) throw new Fail("Malformed multipart body: missing closing boundary");
            String head = new String(body, headStart, headEnd - headStart, StandardCharsets.UTF_8);
            parts.add(part(head, Arrays.copyOfRange(body, dataStart, dataEnd)));
            pos = dataEnd + 2;
        }
    }

    private static Part part(String head, byte[] data) {
        String disposition = null;
        String type = null;
        for (String line : head.split("\r\n")) {
            int colon = line.indexOf(':');
            if (colon < 0) continue;
            String name = line.substring(0, colon).trim();
            String value = line.substring(colon + 1).trim();
            if (name.equalsIgnoreCase("Content-Disposition")) disposition = value;
            if (name.equalsIgnoreCase("Content-Type")) type = value;
        }
        String field = dispositionParam(disposition, "name");
        if (field == null) throw new Fail("Malformed multipart body: a part has no name");
        return new Part(field, dispositionParam(disposition, "filename"),
                type == null ? "application/octet-stream" : type, data);
    }

    /** A parameter of a Content-Disposition value (quoted or bare), or null. */
    static String dispositionParam(String disposition, String param) {
        if (disposition == null) return null;
        Matcher m = Pattern.compile("(?i)(?:^|;)\\s*" + Pattern.quote(param)
                + "\\s*=\\s*(?:\"((?:[^\"\\\\]|\\\\.)*)\"|([^;]*))").matcher(disposition);
        if (!m.find()) return null;
        return m.group(1) != null ? m.group(1).replaceAll("\\\\(.)", "$1") : m.group(2).trim();
    }

    private static boolean startsWith(byte[] a, int from, String s) {
        if (from + s.length() > a.length) return false;
        for (int i = 0; i < s.length(); i++) if (a[from + i] != s.charAt(i)) return false;
        return true;
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = Math.max(0, from); i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }
}
