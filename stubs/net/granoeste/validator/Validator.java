// Stand-in for the granoeste android-validator (net.granoeste.validator): one check on a field's text, with the message shown when it fails.
package net.granoeste.validator;

public abstract class Validator {
    private final String message;

    protected Validator(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    /** True when the text passes this check. */
    public abstract boolean isValid(String text);
}
