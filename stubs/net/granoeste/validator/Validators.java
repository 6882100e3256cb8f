// Stand-in for the granoeste android-validator (net.granoeste.validator): the fields of a form with their checks, run in the order they were put.
package net.granoeste.validator;

import android.widget.TextView;

import java.util.LinkedHashMap;
import java.util.Map;

public class Validators {
    private final Map<TextView, Validator[]> fields = new LinkedHashMap<>();
    private boolean showError = true;
    private String lastError;

    /** When true, a failing field also shows its message with TextView.setError. */
    public void setShowError(boolean showError) {
        this.showError = showError;
    }

    public void put(TextView view, Validator... validators) {
        fields.put(view, validators);
    }

    public void clearError() {
        lastError = null;
        if (showError) {
            for (TextView view : fields.keySet()) {
                view.setError(null);
            }
        }
    }

    /** Checks one field; returns its first failing check, or null when it passes. */
    public ValidatorResult execute(TextView view) {
        Validator[] validators = fields.get(view);
        if (validators == null) {
            return null;
        }
        String text = view.getText() == null ? "" : view.getText().toString();
        for (Validator validator : validators) {
            if (!validator.isValid(text)) {
                if (showError) {
                    view.setError(validator.getMessage());
                }
                return new ValidatorResult(validator.getMessage());
            }
        }
        return null;
    }

    /** Checks every field; getLastError then holds the message of the last field that failed. */
    public boolean isValid() {
        boolean valid = true;
        for (TextView view : fields.keySet()) {
            ValidatorResult result = execute(view);
            if (result != null) {
                lastError = result.getMessage();
                valid = false;
            }
        }
        return valid;
    }

    public String getLastError() {
        return lastError;
    }
}
