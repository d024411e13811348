/*
 * Installs a length limit on an EditText and then reformats its text while the user types. A phone
 * field (type 0) gets spaces inserted after the 3rd and 7th digits, and an account field (type 1)
 * has every non-alphanumeric character stripped. The constructor only sets the filter, so the
 * caller must still register the watcher with addTextChangedListener. beforeTextChanged records
 * the old length, which afterTextChanged compares to tell typing from deleting.
 */
package com.evlato.sdk.ui.widget.account;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.widget.EditText;

import java.util.regex.Pattern;

public class InputWatcher implements TextWatcher {
    private int beforeLength = 0;
    private int afterLength = 0;
    private int maxLength = 0;
    private int inputType;
    private EditText editText;

    public InputWatcher(EditText editText, int inputType) {
        this.inputType = inputType;
        this.editText = editText;
        switch (this.inputType) {
            case 0: // phone
                // 13 allows 11 digits plus the two inserted spaces, for example "138 1234 5678". A
                // type other than 0, 1 or 2 leaves maxLength at 0, so that filter rejects all
                // input.
                maxLength = 13;
                break;
            case 1: // account
                maxLength = 20;
                break;
            case 2:
                maxLength = 48;
                break;
        }
        InputFilter[] filter = new InputFilter[1];
        filter[0] = new InputFilter.LengthFilter(maxLength);
        // setFilters replaces any filters the EditText already had with this single length filter.
        editText.setFilters(filter);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        beforeLength = s.length();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // 特殊输入控制: 只保留字母和数字
        if (inputType == 1) {
            String editable = editText.getText().toString();
            String str = Pattern.compile("[^a-zA-Z0-9]").matcher(editable).replaceAll("").trim();
            if (!editable.equals(str)) {
                // Calling setText here fires the watcher again. On that second pass the text is
                // already clean, so the equality check ends the recursion.
                editText.setText(str);
                editText.setSelection(str.length()); // 设置新光标所在的位置
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        String content = editText.getText().toString();
        afterLength = content.length();
        switch (inputType) {
            case 0:// 手机号码
                // Spaces are added only when text grows, and only at exactly length 4 or 9. For
                // example, typing the 4th digit turns "1381" into "138 1", and the 8th turns "138
                // 12345" into "138 1234 5". Pasting a whole number skips both lengths and gets no
                // spaces.
                if (afterLength > beforeLength) {//避免删除时触发此逻辑
                    if (content.length() == 4) {
                        editText.setText(new StringBuffer(content).insert(content.length() - 1, " ").toString());
                        editText.setSelection(editText.getText().length());//将光标移到末尾
                    } else if (content.length() == 9) {
                        editText.setText(new StringBuffer(content).insert(content.length() - 1, " ").toString());
                        editText.setSelection(editText.getText().length());//将光标移到末尾

                    }
                } else {//删除时去掉末尾的空格并保持光标在末尾
                    // After a deletion leaves a trailing space, for example "138 1234 " once the
                    // 9th character is deleted, the space is removed too so the cursor never sits
                    // after a bare separator.
                    if (content.endsWith(" ")) {
                        editText.setText(new StringBuffer(content).delete(afterLength - 1, afterLength).toString());
                        editText.setSelection(editText.getText().length());//将光标移到末尾
                    }
                }
                break;
            default:
                break;
        }
    }
}
