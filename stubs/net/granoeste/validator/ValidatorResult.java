// Stand-in for the granoeste android-validator (net.granoeste.validator): the failure of one field's check.
package net.granoeste.validator;

public class ValidatorResult {
    private final String message;

    public ValidatorResult(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
