// Stand-in for the granoeste android-validator (net.granoeste.validator): passes text that the whole pattern matches.
package net.granoeste.validator;

import java.util.regex.Pattern;

public class RegexpValidator extends Validator {
    private final Pattern pattern;

    public RegexpValidator(String regex, String message) {
        super(message);
        this.pattern = Pattern.compile(regex);
    }

    @Override
    public boolean isValid(String text) {
        return pattern.matcher(text).matches();
    }
}
