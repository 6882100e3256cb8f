// Stand-in for the lurencun autoupdate library: turns the update server's body into a Version.
package com.lurencun.service.autoupdate;

public interface ResponseParser {
    /** Returns the latest version described by the body, or null when it names none. */
    Version parser(String response);
}
