package text

object StringTrimmer {
    private val whitespaceChars = charArrayOf(
        ' ', '\t', '\n', '\u000B', '\u000C', '\r', // 标准空格
        ' ',
        '\u0085', // 不可打印控制字符
        '\u00A0', // 不间断空格
        '\u1680', // OGHAM SPACE MARK
        '\u2000', '\u2001', '\u2002', '\u2003', '\u2004', '\u2005', '\u2006', '\u2007', '\u2008', '\u2009', '\u200A', // 各种宽度空格
        '\u2028', // LINE SEPARATOR
        '\u2029', // PARAGRAPH SEPARATOR
        '\u202F', // NARROW NO-BREAK SPACE
        '\u205F', // MEDIUM MATHEMATICAL SPACE
        '\u3000', // 全角空格（CJK）
        // 常见连接符/分隔符
        '-', '_', ',', ':'
    )

    fun String.removePrefixTrimmed(title:String):String{
        // The first trim lets the prefix match after leading whitespace. The second trim also
        // strips '-', '_', ',' and ':' from both ends. For example, "  Title: foo" with "Title"
        // gives "foo".
        return trim().removePrefix(title).trim(*whitespaceChars)
    }
}
