/*
 * Shows FAQ content in a RecyclerView as one row per question group, with a contact footer as the
 * last row. getItemViewType picks the row kind from the position alone, and onCreateViewHolder
 * inflates the matching layout and holder. onBindViewHolder then fills the row, either with one
 * FAQQuestionItem per question and answer pair or with a footer text whose phone number and mail
 * address react to taps. The list given to the constructor is stored as a reference and read on
 * every call.
 */
package de.velleren.connected.settings;

import android.app.Activity;
import android.preference.ListPreference;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import de.velleren.connected.R;

import java.util.ArrayList;

public class FAQAdapter extends RecyclerView.Adapter {
    private static final String SUPPORT_EMAIL = "support@help.example";
    private static final String SUPPORT_PHONE = "555-555-0100";
    /**
     * Row kinds returned by getItemViewType; onCreateViewHolder and onBindViewHolder switch on
     * these same two values.
     */
    private static final int ITEM_TYPE_FOOTER = 1;
    private final static int ITEM_TYPE_QUESTION = 0;
    private static Activity parent;
    private ListPreference currentItem;
    private ViewHolderQuestion questionHolder;
    /**
     * Set once the footer has been bound.
     */
    private boolean footerShown;
    private final ArrayList items;

    /**
     * items holds one ListPreference per question group, then one entry for the footer, which is
     * not read.
     */
    public FAQAdapter(ArrayList items) {
        this.items = items;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MainViewHolder itemViewHolder = (MainViewHolder) holder;
        // The entry at every position, including the footer's, is cast to ListPreference before
        // the switch, so each entry must be a ListPreference or null.
        currentItem =
                (ListPreference) items.get(position);
        switch (itemViewHolder.getItemViewType()) {
            case ITEM_TYPE_QUESTION: {

                this.questionHolder = (ViewHolderQuestion) itemViewHolder;
                this.questionHolder.textTitle.setText(currentItem.getTitle());
                // Holders are recycled, so rows left over from the group shown before must be
                // removed, or they would pile up under the new title.
                questionHolder.listQuestions.removeAllViews();
                for (int i = 0; i < currentItem.getEntries().length; i++) {
                    CharSequence textQuestion = currentItem.getEntries()[i];
                    // Questions come from getEntries and answers from getEntryValues at the same
                    // index. The loop runs over the entries, so the values array needs at least as
                    // many items, or this line throws ArrayIndexOutOfBoundsException.
                    CharSequence textAnswer = currentItem.getEntryValues()[i];
                    FAQQuestionItem faqQuestionItem = new FAQQuestionItem(questionHolder.listQuestions.getContext(), textQuestion.toString(), textAnswer.toString());
                    questionHolder.listQuestions.addView(faqQuestionItem);
                }
                return;
            }

            // ITEM_TYPE_FOOTER and any unknown type both land here, and the holder is cast to
            // FooterViewHolder.
            case ITEM_TYPE_FOOTER:
            default: {
                FooterViewHolder footerHolder = (FooterViewHolder) itemViewHolder;
                footerHolder.faqFooterTitle.setText("Contact Us");
                // This text is replaced further down by the built span text.
                footerHolder.faqFooterContent.setText("Contact Us");
                final SpannableStringBuilder sb = new SpannableStringBuilder();

                sb.append("If you have questions about the Car Health, contact");
                sb.append(" ");
                sb.append(SUPPORT_PHONE);

                final ClickableSpan phoneSpan = new ClickableSpan() {
                    public void onClick(View textView) {
                        Uri number = Uri.fromParts("tel", SUPPORT_PHONE, null);
                        Intent callIntent = new Intent(Intent.ACTION_DIAL, number);
                        // ACTION_DIAL opens the dialer with the number filled in; it does not
                        // place the call.
                        textView.getContext().startActivity(callIntent);
                    }
                };
                // The span covers the phone number where it sits in the text built so far. The
                // lead-in sentence has 51 characters plus one space, so the span starts at index
                // 52 and ends after the number's length. Exclusive bounds keep text inserted at
                // either edge outside the link.
                sb.setSpan(phoneSpan, sb.toString().indexOf(SUPPORT_PHONE),
                        sb.toString().indexOf(SUPPORT_PHONE) + SUPPORT_PHONE.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                sb.append(" ");
                sb.append("or");
                sb.append(" ");
                sb.append(SUPPORT_EMAIL);

                final ClickableSpan emailSpan = new ClickableSpan() {
                    public void onClick(View textView) {
                        Uri uri = Uri.fromParts("mailto", SUPPORT_EMAIL, null);
                        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, uri);
                        textView.getContext().startActivity(Intent.createChooser(emailIntent, null));
                    }
                };
                // The mail span is set only after the address is appended, because indexOf must
                // find the address in the builder's text.
                sb.setSpan(emailSpan, sb.toString().indexOf(SUPPORT_EMAIL),
                        sb.toString().indexOf(SUPPORT_EMAIL) + SUPPORT_EMAIL.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Without LinkMovementMethod the TextView does not pass taps to a ClickableSpan,
                // so the links would show but not react.
                footerHolder.faqFooterContent.setMovementMethod(LinkMovementMethod.getInstance());
                footerHolder.faqFooterContent.setText(sb);
                footerShown = true;
            }
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        switch (viewType) {
            case ITEM_TYPE_QUESTION: {
                ViewGroup questionView = (ViewGroup) inflater.inflate(R.layout.item_list_faq, parent, false);

                return new ViewHolderQuestion(questionView);
            }
            case ITEM_TYPE_FOOTER: {
                ViewGroup viewGroup = (ViewGroup) inflater.inflate(R.layout.faq_footer, parent, false);

                return new FooterViewHolder(viewGroup);
            }
            default:
                break;
        }
        // Any view type other than the two known ones gets null here; getItemViewType yields only
        // those two.
        return null;
    }

    @Override
    public final int getItemCount() {

        return items.size();
    }

    @Override
    public final int getItemViewType(int position) {
        // Worked case: with 4 items the footer is at position 3, so positions 0 to 2 are
        // questions.
        int footerPosition = items.size() - 1;

        return position < footerPosition ? ITEM_TYPE_QUESTION : ITEM_TYPE_FOOTER;
    }

    /**
     * Footer row holder; ButterKnife fills its two text views in the constructor. As an inner
     * class, it keeps a reference to the adapter.
     */
    public class FooterViewHolder extends MainViewHolder {

        @BindView(R.id.faqFooterTitle)
        public TextView faqFooterTitle;

        @BindView(R.id.faqFooterContent)
        public TextView faqFooterContent;

        public FooterViewHolder(ViewGroup v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }

    public class ViewHolderQuestion extends MainViewHolder {

        @BindView(R.id.textTitle)
        public TextView textTitle;

        @BindView(R.id.listQuestions)
        public LinearLayout listQuestions;

        public ViewHolderQuestion(ViewGroup v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }

    /**
     * Common base type, so onBindViewHolder can cast any holder from onCreateViewHolder before
     * switching on its type.
     */
    public class MainViewHolder extends RecyclerView.ViewHolder {

        public MainViewHolder(ViewGroup itemView) {
            super(itemView);
        }
    }
}
