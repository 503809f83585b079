package com.tormevex.comment;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Compares what the speech recogniser heard (translateText) with the sentence read (content),
 * word by word, case and punctuation ignored.
 */
public class FollowReadUtils {
    private static final Pattern WORD = Pattern.compile("[A-Za-z']+");

    private static Set<String> words(String text) {
        Set<String> set = new HashSet<String>();
        if (text != null) {
            Matcher m = WORD.matcher(text);
            while (m.find()) {
                set.add(m.group().toLowerCase(Locale.US));
            }
        }
        return set;
    }

    /** Shows content with the words read correctly in green and the others in red. */
    public static void populateTranslateReads(TextView view, String translateText, String content) {
        if (content == null) {
            return;
        }
        Set<String> heard = words(translateText);
        SpannableString text = new SpannableString(content);
        Matcher m = WORD.matcher(content);
        while (m.find()) {
            int color = heard.contains(m.group().toLowerCase(Locale.US)) ? Color.rgb(0x2e, 0x7d, 0x32) : Color.RED;
            text.setSpan(new ForegroundColorSpan(color), m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        view.setText(text);
    }

    /** The share of the sentence's words that were read, 0..100; 0 for a sentence without words. */
    public static int markReadScores(String translateText, String content) {
        Set<String> heard = words(translateText);
        Matcher m = WORD.matcher(content == null ? "" : content);
        int total = 0;
        int read = 0;
        while (m.find()) {
            total++;
            if (heard.contains(m.group().toLowerCase(Locale.US))) {
                read++;
            }
        }
        return total == 0 ? 0 : read * 100 / total;
    }
}
