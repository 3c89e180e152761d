package com.calnolor.heepay.b;

/**
 * Thrown by an id source that cannot answer, and by IdResolver.getId when no source answers.
 */
public class IdUnavailableException extends Exception {
}
