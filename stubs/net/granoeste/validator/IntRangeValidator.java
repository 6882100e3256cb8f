// Stand-in for the granoeste android-validator (net.granoeste.validator): passes a whole number within [min, max]; empty or non-numeric text fails.
package net.granoeste.validator;

public class IntRangeValidator extends Validator {
    private final int min;
    private final int max;

    public IntRangeValidator(int min, int max, String message) {
        super(message);
        this.min = min;
        this.max = max;
    }

    @Override
    public boolean isValid(String text) {
        try {
            int value = Integer.parseInt(text.trim());
            return value >= min && value <= max;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
