package unnamed;

import android.text.Editable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Map;

/**
 * Connects a smiley panel to the message field: a tap on a smiley puts its code at the cursor.
 * Panel children carry their code as their tag; an empty panel is filled with the smileys of
 * {@link MessageFormatter#SMILEYS}.
 */
public class SmileyBinder {

    public final EditText input;

    public SmileyBinder(EditText input) {
        this.input = input;
    }

    public void bind(View panel) {
        if (panel instanceof ViewGroup && ((ViewGroup) panel).getChildCount() == 0) {
            fill((ViewGroup) panel);
        }
        bindTree(panel);
    }

    private void fill(ViewGroup panel) {
        for (Map.Entry<String, String> smiley : MessageFormatter.SMILEYS.entrySet()) {
            TextView view = new TextView(panel.getContext());
            view.setText(smiley.getValue());
            view.setTag(smiley.getKey());
            view.setGravity(Gravity.CENTER);
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
            int pad = UiHelper.dpToPx(panel.getResources(), 6);
            view.setPadding(pad, pad, pad, pad);
            panel.addView(view);
        }
    }

    private void bindTree(View view) {
        if (view.getTag() instanceof String) {
            final String code = (String) view.getTag();
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    insert(code);
                }
            });
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                bindTree(group.getChildAt(i));
            }
        }
    }

    /** Replaces the selection (or inserts at the cursor) with the code. */
    public void insert(String code) {
        Editable text = input.getText();
        int start = Math.max(0, Math.min(input.getSelectionStart(), input.getSelectionEnd()));
        int end = Math.max(0, Math.max(input.getSelectionStart(), input.getSelectionEnd()));
        text.replace(start, end, code);
        input.setSelection(start + code.length());
    }
}
