// Stand-in for the granoeste android-validator (net.granoeste.validator): passes text of at least the given number of characters.
package net.granoeste.validator;

public class MinLengthValidator extends Validator {
    private final int minLength;

    public MinLengthValidator(int minLength, String message) {
        super(message);
        this.minLength = minLength;
    }

    @Override
    public boolean isValid(String text) {
        return text.length() >= minLength;
    }
}
