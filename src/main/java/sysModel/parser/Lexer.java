package sysModel.parser;

import java.io.Reader;
import java.util.Scanner;

/**
 * Reads the tokens of an environment file: words, such as class names, and numbers, separated by
 * white space. A missing or non-numeric token throws a RuntimeException.
 */
public class Lexer {
    private Scanner _scanner;

    public Lexer(Reader reader) {
        _scanner = new Scanner(reader);
    }

    public boolean atEnd() { return !_scanner.hasNext(); }

    public String nextWord() { return _scanner.next(); }

    /**
     * Takes any form Double.parseDouble accepts, such as 20 or 1.5; anything else throws
     * NumberFormatException.
     */
    public double nextNumber() { return Double.parseDouble(_scanner.next()); }
}
