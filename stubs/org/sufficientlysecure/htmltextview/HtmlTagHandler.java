/*
 * Stand-in for html-textview's org.sufficientlysecure.htmltextview.HtmlTagHandler (the library
 * is not served here): an Html.TagHandler for the list tags Html.fromHtml leaves out of older
 * platforms, <ul>, <ol> and <li>: each item starts on a new line, with a bullet in an unordered
 * list and its number in an ordered one, indented by its nesting.
 */
package org.sufficientlysecure.htmltextview;

import android.text.Editable;
import android.text.Html;

import org.xml.sax.XMLReader;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Handles ul, ol and li: a stack keeps one entry per open list, 0 for bullets or the next number;
 * items start new lines, indented four spaces per level past the first.
 */
public class HtmlTagHandler implements Html.TagHandler {

    /** One entry a list: 0 for an unordered list, else the next number of an ordered one. */
    private final Deque<Integer> lists = new ArrayDeque<>();

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        if ("ul".equalsIgnoreCase(tag)) {
            if (opening) {
                lists.push(0);
            } else if (!lists.isEmpty()) {
                lists.pop();
                newLine(output);
            }
        } else if ("ol".equalsIgnoreCase(tag)) {
            if (opening) {
                lists.push(1);
            } else if (!lists.isEmpty()) {
                lists.pop();
                newLine(output);
            }
        } else if ("li".equalsIgnoreCase(tag)) {
            if (opening) {
                newLine(output);
                for (int i = 1; i < lists.size(); i++) {
                    output.append("    ");
                }
                Integer number = lists.peek();
                if (number == null || number == 0) {
                    output.append("\u2022 ");
                } else {
                    output.append(String.valueOf(number)).append(". ");
                    lists.pop();
                    lists.push(number + 1);
                }
            } else {
                newLine(output);
            }
        }
    }

    private static void newLine(Editable output) {
        if (output.length() > 0 && output.charAt(output.length() - 1) != '\n') {
            output.append("\n");
        }
    }
}
