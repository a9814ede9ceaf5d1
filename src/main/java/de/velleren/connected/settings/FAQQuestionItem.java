/*
 * Builds one question-and-answer row as a LinearLayout: it inflates its layout into itself, binds
 * the two text views, and sets the question and answer. It then scans the answer for text that
 * looks like a mail address or a path. For each match it sets the answer again with a clickable
 * span, which opens a mail app or the browser. All of this happens in the constructor, so the row
 * is complete once it is created.
 */
package de.velleren.connected.settings;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import de.velleren.connected.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FAQQuestionItem
    extends LinearLayout {

    @BindView(R.id.textQuestion)
    TextView textQuestion;

    @BindView(R.id.textAnswer)
    TextView textAnswer;

    public FAQQuestionItem(Context context, String question, String answer) {
        super(context);
        // Passing this as the root attaches the inflated layout to this LinearLayout, which must
        // happen before bind can find the views.
        inflate(context, R.layout.item_faq_view_holder, this);
        ButterKnife.bind(this, this);
        textAnswer.setText(answer);
        textQuestion.setText(question);
        // Matches a run of letters, digits and _.+- followed by @, one domain label, a dot, and
        // more letters, digits, hyphens or dots.
        final Pattern mailRegex = Pattern.compile("[a-zA-Z0-9_.+-]+@[a-zA-Z0-9-]+\\.[a-zA-Z0-9-.]+");
        Matcher mailMatcher = mailRegex.matcher(answer);
        while (mailMatcher.find()) {
            final String mailAddress = mailMatcher.group();
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
            // Each match starts again from the plain answer text, so this builder holds exactly
            // one span.
            spannableStringBuilder.append(answer);
            spannableStringBuilder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View textView) {
                    // mailAddress is kept in a final local, so the anonymous span still has this
                    // match after the matcher moves on.
                    Intent emailHelpIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", mailAddress, null));
                    textView.getContext().startActivity(Intent.createChooser(emailHelpIntent, null));
                }
            }, spannableStringBuilder.toString().indexOf(mailMatcher.group()), spannableStringBuilder.toString().indexOf(mailMatcher.group()) + mailMatcher.group().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            textAnswer.setMovementMethod(LinkMovementMethod.getInstance());
            textAnswer.setText(spannableStringBuilder);
        }
        // Matches two runs of letters, digits, hyphens or dots joined by a slash, so text without
        // a slash is never linked this way.
        final Pattern urlRegex = Pattern.compile("[a-zA-Z0-9-.]+\\/[a-zA-Z0-9-.]+");
        Matcher urlMatcher = urlRegex.matcher(answer);
        while (urlMatcher.find()) {
            final String url = urlMatcher.group();
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
            spannableStringBuilder.append(answer);
            spannableStringBuilder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View textView) {
                    String protocolEnhancedUrl = url;
                    if (!protocolEnhancedUrl.startsWith("http")) {
                        protocolEnhancedUrl = "http://" + protocolEnhancedUrl;
                    }
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(protocolEnhancedUrl));
                    textView.getContext().startActivity(browserIntent);
                }
            }, spannableStringBuilder.toString().indexOf(urlMatcher.group()), spannableStringBuilder.toString().indexOf(urlMatcher.group()) + urlMatcher.group().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            textAnswer.setMovementMethod(LinkMovementMethod.getInstance());
            textAnswer.setText(spannableStringBuilder);
        }
    }
}
