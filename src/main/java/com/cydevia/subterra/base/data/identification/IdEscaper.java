package com.cydevia.subterra.base.data.identification;

/**
 * Escapes the characters that separate the parts of normalized ids, backslash, slash and dollar,
 * with a backslash, and reads escaped parts back.
 */
public final class IdEscaper {

    private static final String SPECIAL = "\\/$";

    /**
     * Puts a backslash before each backslash, slash and dollar.
     * 
     * @param s
     *            text to escape
     * @return escaped text
     */
    public String escape(final String s) {
        StringBuilder buf = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (SPECIAL.indexOf(c) >= 0) {
                buf.append('\\');
            }
            buf.append(c);
        }
        return buf.toString();
    }

    /**
     * Drops each escaping backslash.
     * 
     * @param s
     *            escaped text
     * @return unescaped text
     */
    public String unescape(final String s) {
        StringBuilder buf = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '\\' && i + 1 < s.length()) {
                c = s.charAt(++i);
            }
            buf.append(c);
        }
        return buf.toString();
    }

    /**
     * Removes from id the text before the first unescaped c, and that c.
     * 
     * @param id
     *            escaped text, shortened by what is read
     * @param c
     *            separator
     * @param unescape
     *            whether the returned text is unescaped
     * @return the text before c, or <code>null</code> (and id unchanged) if id holds no
     *         unescaped c
     */
    public String readUpToChar(final StringBuilder id, final char c, final boolean unescape) {
        for (int i = 0; i < id.length(); i++) {
            char ch = id.charAt(i);
            if (ch == '\\') {
                i++;
            } else if (ch == c) {
                String s = id.substring(0, i);
                id.delete(0, i + 1);
                return unescape ? unescape(s) : s;
            }
        }
        return null;
    }

    /**
     * Same as {@link #readUpToChar(StringBuilder, char, boolean)}, but reads the whole rest of id
     * if it holds no unescaped c.
     * 
     * @param id
     *            escaped text, shortened by what is read
     * @param c
     *            separator
     * @param unescape
     *            whether the returned text is unescaped
     * @return the text before c or the end
     */
    public String readUpToCharOrEnd(final StringBuilder id, final char c, final boolean unescape) {
        String s = readUpToChar(id, c, unescape);
        if (s == null) {
            s = unescape ? unescape(id.toString()) : id.toString();
            id.setLength(0);
        }
        return s;
    }
}
