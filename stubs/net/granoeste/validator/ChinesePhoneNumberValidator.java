// Stand-in for the granoeste android-validator (net.granoeste.validator): passes an 11-digit mainland China mobile number.
package net.granoeste.validator;

public class ChinesePhoneNumberValidator extends RegexpValidator {
    public ChinesePhoneNumberValidator(String message) {
        super("1[3-9][0-9]{9}", message);
    }
}
