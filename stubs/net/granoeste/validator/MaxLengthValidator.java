// Stand-in for the granoeste android-validator (net.granoeste.validator): passes text of at most the given number of characters.
package net.granoeste.validator;

public class MaxLengthValidator extends Validator {
    private final int maxLength;

    public MaxLengthValidator(int maxLength, String message) {
        super(message);
        this.maxLength = maxLength;
    }

    @Override
    public boolean isValid(String text) {
        return text.length() <= maxLength;
    }
}
