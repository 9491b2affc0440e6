/*
 * Reads a source file or a supplied reader line by line and splits each line into a list of
 * tokens. The constructor locates a readable file and start opens the stream. Repeated calls to
 * getLine(Vector, boolean[], Token) then return one line's tokens, store the raw text in the
 * caller's lines vector, and return the running line count, or -1 at end of input. Each line is
 * tokenized twice: the first pass normalizes based numbers, @names and periods, the text is
 * rebuilt from those token words, and the second pass gives the final list. The nextStrHex flag
 * carries hexadecimal-literal state between tokenizer calls, and the shared Errors object collects
 * errors and decides whether start succeeds.
 */
package com.veltera.screenpainter.programimport;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.util.Vector;

public class PreProcessor implements ProjectToken, ErrorsNumbers {

  /**
   * Holds the current line: getLine stores at most 511 characters and writes a '\0' after the last
   * one, and queued lines are copied here too.
   */
  private char[] lineBuffer = new char[512];

  /**
   * Lines queued here are tokenized before any further line is read from the source.
   */
  private Vector textLines = new Vector();

  /**
   * Incremented once per line handed to the tokenizer, so it is the 1-based number of the line
   * just returned by getLine(Vector, ...).
   */
  private int counter; // contatore righe

  /**
   * Null until start succeeds; its line number is stamped on every token.
   */
  private LineNumberReader src;

  private String fileName;

  private File file;

  /**
   * Passed to the static tokenizer methods as the decimal mark; with '.', this instance never
   * reads a comma as a decimal mark.
   */
  private final char decimalPoint = '.';

  private Errors error;

  /**
   * Set when a string literal has a hexadecimal prefix and cleared after every string literal;
   * kept between tokenizer calls.
   */
  private boolean nextStrHex;

  /**
   * Supplied by the caller; every line read is appended here, so if it started empty, getLines(n)
   * returns the (n+1)th line read.
   */
  protected Vector lines;

  /**
   * Charset name for reading the file; null means FileReader with the platform default charset.
   */
  private String encoding;

  protected PreProcessor(String fname, Errors err, Vector contLines) {
    // Delegates with no encoding, so the file is read with the platform default charset.
    this(fname, err, contLines, null);
  }

  protected PreProcessor(String fname, Errors err, Vector contLines,
      String enc) {
    super();
    fileName = fname;
    // findFile returns null unless the path names a readable file.
    file = findFile(fname);
    error = err;
    lines = contLines;
    // When the file cannot be read, the encoding stays unset and start reports the error later,
    // unless a reader is given.
    if (file == null) {
      return;
    }
    // Replaces the given name with the File's path, which error messages and tokens use from here
    // on.
    fileName = file.getPath();
    encoding = enc;
  }

  
  /**
   * close source
   */
  protected void closeSource() {
    // Closing errors are ignored and src keeps its reference, so getLineNumber still answers
    // afterwards.
    if (src != null) {
      try {
        src.close();
      } catch (IOException e) {
      }
    }
  }

  /**
   * Opens the source: the given reader if any, otherwise the file.
   * 
   * @param r
   *          reader
   */
  protected boolean start(Reader r) {
    try {

      // A supplied reader takes precedence, so text that is not on disk can be tokenized; the file
      // check below is reached only without one.
      if (r != null) {
        src = new LineNumberReader(r);
      } else {
        if (file == null) {
          // A null name cannot be reported through Errors, so it goes to standard error; either
          // way start fails.
          if (fileName == null)
            System.err.println("ERROR: fileName = null");
          else
            error.print(E_FILE_NOT_FOUND, S_S_ERROR, 0, 0, null, null, 
                fileName);
          return false;
        }

        if (encoding != null) {
          FileInputStream fis = new FileInputStream(file);
          try {
            src = new LineNumberReader(new InputStreamReader(fis, encoding));
          } catch (UnsupportedEncodingException e) {
            // An unknown charset name falls back to FileReader with the default charset, and the
            // first stream is closed so it is not left open.
            try {
              fis.close();
            } catch (IOException e2) {
            }
            src = new LineNumberReader(new FileReader(file));
          }
        } else {
          src = new LineNumberReader(new FileReader(file));
        }
      }

    } catch (FileNotFoundException e) {
      // Reached when opening fails despite the readable check in the constructor, for example if
      // the file was removed in between.
      error.print(E_FILE_NOT_FOUND, S_S_ERROR, 0, 0, null, null, fileName);
      return false;
    }
    
    // Success also depends on errors already recorded in the shared Errors object, so an earlier
    // error makes start return false even though the source opened.
    if (error.getErrorCount() == 0)
      return true;
    else
      return false;
  }

  /**
   * Read a line of source
   */
  private int getLine() {

    // Returns the number of characters stored in lineBuffer, 0 for an empty line, or -1 at end of
    // input or on a read error; the terminating newline is not stored.
    int strLen = -1;
    int clen = 0;
    int ch = 0;

    try {
      ch = src.read();
      // Checking the first character separately lets an empty last line return 0, while end of
      // input returns -1.
      if (ch != -1) {
        do {
          switch (ch) {
          case '\t':
            int tabDistance = 8;
            // Pads to the next multiple of 8 columns: at clen 3, nblanks is 5 and the tab becomes
            // spaces up to column 8.
            int nblanks = tabDistance - clen % tabDistance;
            int ntabXpos = clen + nblanks;
            for (; clen < lineBuffer.length - 1 && clen < ntabXpos; clen++)
              lineBuffer[clen] = ' ';
            ch = src.read();
            continue;
          case '\n':
          case -1:
            lineBuffer[clen] = '\0';
            break;
          // A '\r' before '\n' lands here and stays in the buffer; the tokenizer later treats it
          // as a separator.
          default:
            lineBuffer[clen++] = (char) ch;
            ch = src.read();
            continue;
          }
          break; /* while */
        } while (clen < lineBuffer.length - 1);
        lineBuffer[clen] = '\0';
        strLen = clen;
        // Discards the rest of an overlong line up to its newline, so the next call starts on the
        // following line.
        while (ch != '\n' && ch != -1) {
          ch = src.read();
        }
      }
    } catch (IOException e) {
      strLen = -1;
    }
    return strLen;
  }

  /**
   * get tokenized line
   */
  private TokenList getTokenizedLine(StringBuilder currLine, int scope) {
    TokenList tokenList = null;
    String instr = null;
    int clen;
    // Queued lines come first; getLine is called only when the queue is empty, and a missing
    // source or end of input yields null.
    if (textLines.size() > 0) {
      instr = textLines.remove(0).toString();
      clen = instr.length();
      instr.getChars(0, clen, lineBuffer, 0);
    } else {
      if (src == null)
        return null;
      if ((clen = getLine()) < 0) {
        return null;
      }
    }
    // Counts queued and read lines alike.
    counter++;
    currLine.append(lineBuffer, 0, clen);
    TokenList firstPass = new TokenList();
    // First pass: its token words may be rewritten, so "b#101." becomes the words "5" and ". ",
    // and the rebuilt text is "5. ".
    tokenizer(firstPass, currLine);
    StringBuilder rebuiltLine = new StringBuilder();
    // The first list is walked with its WithSep methods, separators included, so the rebuilt text
    // keeps the spacing between words.
    for (Token token = firstPass.getFirstWithSep(); token != null; token = firstPass
        .deleteCurrentWithSep()) {
      rebuiltLine.append(token.getWord());
    }
    tokenList = new TokenList();
    // The second pass on the normalized text produces the returned list.
    tokenizer(tokenList, rebuiltLine);
    rebuiltLine.delete(0, rebuiltLine.length());
    for (Token token = tokenList.getFirstWithSep(); token != null; token = tokenList
        .getNextWithSep()) {
      rebuiltLine.append(token.getWord());
      // putKeyword is applied only to generic words of the final list.
      if (token.getToknum() == GENERICWORD)
        token.putKeyword();
    }
    return tokenList;
  }

  /*
   * is separator
   */
  private static boolean isSeparator(char ch) {
    // Space, newline, carriage return, tab and character code 26 are separators, the same five the
    // tokenizer's separator case lists.
    return (ch == ' ' || ch == 26 || ch == '\n' || ch == '\r' || ch == '\t');
  }

  /**
   * Convert a binary number to an integer
   */
  private static long binToNum(char[] buff, int[] i, int len) {
    // i is a one-element in/out cursor: on a non-binary character it steps back to the last digit
    // read, so the caller's loop increment lands on that character; at the end it stays at len. In
    // "b#101x" from index 2, res goes 1, 2, 5 and the cursor ends at 4. Past 64 digits, earlier
    // bits shift out of the long.
    long res = 0;
    while (i[0] < len) {
      switch (buff[i[0]]) {
      case '0':
      case '1':
        res = (res << 1) + buff[i[0]] - '0';
        break;
      default:
        i[0]--;
        return res;
      }
      i[0]++;
    }
    return res;
  }

  private static long hexToNum(char[] buff, int[] i, int len) {
    // Same cursor rule as binToNum, accepting both letter cases: "x#1F" gives 1, then 16*1+15 =
    // 31.
    long res = 0;
    while (i[0] < len) {
      switch (buff[i[0]]) {
      case '0':
      case '1':
      case '2':
      case '3':
      case '4':
      case '5':
      case '6':
      case '7':
      case '8':
      case '9':
        res = 16 * res + (buff[i[0]] - '0');
        break;
      case 'a':
      case 'b':
      case 'c':
      case 'd':
      case 'e':
      case 'f':
        res = 16 * res + (((long) buff[i[0]]) - (long) 'a' + 10);
        break;
      case 'A':
      case 'B':
      case 'C':
      case 'D':
      case 'E':
      case 'F':
        res = 16 * res + (((long) buff[i[0]]) - (long) 'A' + 10);
        break;
      default:
        i[0]--;
        return res;
      }
      i[0]++;
    }
    return res;
  }

  private static long octToNum(char[] buff, int[] i, int len) {
    // Same cursor rule; "o#17" gives 1, then 8*1+7 = 15.
    long res = 0;
    while (i[0] < len) {
      switch (buff[i[0]]) {
      case '0':
      case '1':
      case '2':
      case '3':
      case '4':
      case '5':
      case '6':
      case '7':
        res = res * 8 + buff[i[0]] - '0';
        break;
      default:
        i[0]--;
        return res;
      }
      i[0]++;
    }
    return res;
  }

  private static boolean checkHexString(String nhexstring, char stopchar) {
    // The quote must appear within the first three characters, leaving room for the X or NX prefix
    // the tokenizer adds. Every character after it must be a hexadecimal digit up to the next
    // quote of either kind, so X"1A" passes and X"1G" fails at G.
    char buff[] = nhexstring.toCharArray();
    int i;
    for (i = 0; i < 3; i++) {
      if (buff[i] == stopchar)
        break;
    }
    if (i == 3)
      return false;
    i++;
    for (; i < buff.length; i++) {
      switch (buff[i]) {
      case '0':
      case '1':
      case '2':
      case '3':
      case '4':
      case '5':
      case '6':
      case '7':
      case '8':
      case '9':
      case 'a':
      case 'b':
      case 'c':
      case 'd':
      case 'e':
      case 'f':
      case 'A':
      case 'B':
      case 'C':
      case 'D':
      case 'E':
      case 'F':
        break;
      case '\'':
      case '"':
        return true;
      default:
        return false;
      }
    }
    return true;
  }

  private void tokenizer(TokenList tokenList, StringBuilder currLine) {
    // Feeds the reader's line number, the file name and the saved hex flag to the static
    // tokenizer, and stores the flag it returns.
    nextStrHex = tokenizer(tokenList, currLine, src.getLineNumber(), fileName,
        nextStrHex, decimalPoint, error);
  }

  private static boolean tokenizer(TokenList tokenList,
      StringBuilder currLine, int lineno, String sname, boolean nextStrHex,
      char decimalPoint, Errors error) {

    int tlen = currLine.length();
    char[] lineChars = new char[tlen];
    currLine.toString().getChars(0, tlen, lineChars, 0);
    // Each case leaves i on the last character it consumed, because the for loop's increment moves
    // to the next one; helpers such as number and dot return that position.
    for (int i = 0; i < tlen; i++) {

      switch (lineChars[i]) {
      case ' ':
      case '\n':
      case '\r':
      case 26:
      case '\t':
        // Find last separator
        int bi = i;
        i++;
        while (i < tlen && isSeparator(lineChars[i]))
          i++;
        i--;
        tokenList.addItem(new Token(SEPARATOR, lineChars, bi, i - bi + 1, lineno,
            bi, sname));
        break;
      case '|':
        // Comment
        Token lastToken = tokenList.getLast();
        if (lastToken != null && lastToken.getToknum() == DOT)
          /*
           * put dot separator before the comment
           */
          lastToken.setWord(". ");
        /* The rest of the line has been aggregated in unique item */
        tokenList.addItem(new Token(SEPARATOR, lineChars, i, tlen - i, lineno, i,
            sname));
        // Setting i past tlen ends the for loop for this line.
        i = tlen + 1;
        break;
      case '"':
        // Alfanum between double quotes
        char sep = lineChars[i];
        int lineCnDelim = i;
        StringBuilder literal = new StringBuilder();
        // The character before the quote selects a prefix stored in the literal: h or x gives X
        // (NX after an n) and sets nextStrHex, n gives N, r gives R. The letter cases below skip
        // these prefix letters.
        if (i > 0) {
          switch (lineChars[i - 1]) {
          case 'h':
          case 'H':
          case 'x':
          case 'X':
            nextStrHex = true;
            if (i > 1 && (lineChars[i - 2] == 'N' || lineChars[i - 2] == 'n'))
              literal.append("NX");
            else
              literal.append('X');
            break;
          case 'n':
          case 'N':
            literal.append('N');
            break;
          case 'r':
          case 'R':
            literal.append('R');
            break;
          }
        }
        literal.append(lineChars[i]);
        i++;
        // Copies up to the closing quote; a doubled quote is kept as two characters and does not
        // end the literal, so "a""b" stays one literal.
        while (i < tlen) {
          literal.append(lineChars[i]);
          if (lineChars[i] == sep) {
            if (i + 1 < tlen && lineChars[i + 1] == sep) {
              i++;
              literal.append(lineChars[i]);
            } else {
              break;
            }
          }
          i++;
        }
        // No closing quote on the line: an error is reported, no token is added, and the loop ends
        // because i is already at tlen.
        if (i >= tlen) {
          if (error != null)
            error.print(E_INVALID_STRING, S_S_ERROR, lineno, lineCnDelim, null,
                null, sname);
          nextStrHex = false;
          break;
        }
        tokenList.addItem(new Token(STR_LITERAL, literal.toString(), lineno,
            lineCnDelim, sname));
        // A hex-prefixed literal is added as a token even when checkHexString rejects its content;
        // only an error is reported.
        if (error != null && nextStrHex
            && !checkHexString(literal.toString(), sep))
          error.print(E_INVALID_STRING, S_S_ERROR, lineno, lineCnDelim, null, null, sname);
        nextStrHex = false;
        break;
      case '0':
      case '1':
      case '2':
      case '3':
      case '4':
      case '5':
      case '6':
      case '7':
      case '8':
      case '9':
        /* number, or word starting with digits */
        i = number(tokenList, lineChars, i, tlen, lineno, sname, decimalPoint);
        break;
      case 'h':
      case 'H':
      case 'x':
      case 'X':
      case 'r':
      case 'R':
        /* prefix of a literal: skipped, handled by the literal itself */
        if (i + 1 < tlen && (lineChars[i + 1] == '\'' || lineChars[i + 1] == '"'))
          break;
        /* No break */
      case 'n':
      case 'N':
        // An n before a quote, or before x plus a quote, is skipped so that NX"..." keeps both
        // letters for the literal; letters not skipped fall through.
        if ((i + 1 < tlen && (lineChars[i + 1] == '\'' || lineChars[i + 1] == '"'))
            || ((i + 2) < tlen && (lineChars[i + 1] == 'X' || lineChars[i + 1] == 'x')
            && (lineChars[i + 2] == '\'' || lineChars[i + 2] == '"')))
          break;
        /* No break */
      case 'b':
      case 'B':
      case 'o':
      case 'O':
        // b# and o# read binary and octal numbers; any other letter reaching here followed by #
        // reads a hexadecimal number, so x#1F becomes INT_LITERAL 31. The value is stored in
        // decimal.
        if (lineChars[i] == 'b' || lineChars[i] == 'B') {
          if (i + 1 < tlen && lineChars[i + 1] == '#') { /* binary number */
            bi = i;
            int[] pos = { i + 2 };
            tokenList.addItem(new Token(INT_LITERAL, Long.toString(binToNum(
                lineChars, pos, tlen)), lineno, bi, sname));
            i = pos[0];
            break;
          }
        } else if (lineChars[i] == 'o' || lineChars[i] == 'O') {
          if (i + 1 < tlen && lineChars[i + 1] == '#') { /* octal number */
            bi = i;
            int[] pos = { i + 2 };
            tokenList.addItem(new Token(INT_LITERAL, Long.toString(octToNum(
                lineChars, pos, tlen)), lineno, bi, sname));
            i = pos[0];
            break;
          }
        } else if (i + 1 < tlen && lineChars[i + 1] == '#') { /* hexadecimal number */
          bi = i;
          int[] pos = { i + 2 };
          tokenList.addItem(new Token(INT_LITERAL, Long.toString(hexToNum(
              lineChars, pos, tlen)), lineno, bi, sname));
          i = pos[0];
          break;
        }
        /* No break to default */
      default:
        if (Character.isLetter(lineChars[i])) {
          /*
           * Manage aggregate as identifier: x-abc-xyz
           */
          if ((i > 0) && (lineChars[i - 1] == '-' || lineChars[i - 1] == '_') &&
              tokenList.getItemNum() >= 2 && tokenList.getFirst().getToknum() == LINE_CONT) {
            tokenList.getLast();
            while ((i > 0) && (lineChars[i - 1] == '-' || lineChars[i - 1] == '_')) {
              i--;
              tokenList.deleteCurrent();
            }
          }
          bi = i;
          i++;
          // Unlike in number, trailing '-' and '_' stay in the word.
          while (i < tlen && (Character.isLetter(lineChars[i])
              || Character.isDigit(lineChars[i]) ||
              lineChars[i] == '-' || lineChars[i] == '_')) {
            i++;
          }
          i--;
          tokenList.addItem(new Token(GENERICWORD, lineChars, bi, i - bi + 1, 
              lineno, bi, sname));
        } else {
          // Any other non-letter becomes a one-character token.
          tokenList.addItem(new Token(lineChars[i], lineno, i, sname));
        }
        break;
      case '>':
        tokenList.addItem(new Token(lineChars[i], lineno, i, sname));
        break;
      case '=':

        // "==" becomes one two-character PSEUDO_TEXT token, and i moves onto the second '='.
        if (i + 1 < tlen && lineChars[i + 1] == '=') {
          tokenList.addItem(new Token(PSEUDO_TEXT, lineChars, i, 2, lineno, i, sname));
          i++;
          break;
        }
        tokenList.addItem(new Token(lineChars[i], lineno, i, sname));
        break;
      case '+':
      case '-':
        /* parse number +,- number . number or number */
        i = plusMinus(tokenList, lineChars, i, tlen, lineno, sname, decimalPoint);
        break;
      case '.':
        /* . number or . */
        i = dot(tokenList, lineChars, i, tlen, lineno, sname, decimalPoint);
        break;
      case ',':
        /* , numero or , */
        i = comma(tokenList, lineChars, i, tlen, lineno, sname, decimalPoint);
        break;
      case '@':

        /* parse from @ upto end of token */
        boolean end = false;
        bi = i;
        // Alfanum 
        literal = new StringBuilder();
        literal.append('"');
        i++;
        while (!end && i < tlen) {
          if (Character.isLetter(lineChars[i]) || Character.isDigit(lineChars[i])
              || lineChars[i] == '_') {
            literal.append(lineChars[i]);
            i++;
          } else {
            end = true;
          }
        }
        i--;
        literal.append('"');
        tokenList.addItem(new Token(STR_LITERAL, literal.toString(), lineno, bi,
            sname));
        break;
      } // end of the switch
    } // end of the for

    return nextStrHex;
  }

  /*
   * Method number
   */
  private static int number(TokenList items, char[] word, int i, int len,
      int lineno, String sname, char decimalPoint) {
    // Starts on a digit or, when called from plusMinus, on a sign that becomes part of the token,
    // so "-12" is one INT_LITERAL.
    int bi = i;
    i++;
    while (i < len && Character.isDigit(word[i]))
      i++;
    // Digits followed by a letter, '-' or '_' are read as a word instead, so "12ab" becomes a
    // GENERICWORD.
    if (i >= len
        || (!Character.isLetter(word[i]) && word[i] != '-' && word[i] != '_')) {
      i--;
      // Infnum
      items.addItem(new Token(INT_LITERAL, word, bi, i - bi + 1, lineno, bi, sname));
    } else { // Word or identifier
      i++;
      while (i < len
          && (Character.isLetter(word[i]) || Character.isDigit(word[i])
              || word[i] == '-' || word[i] == '_')) {
        i++;
      }
      i--;
      // remove low dash
      while (word[i] == '-' || word[i] == '_')
        i--;
      items.addItem(new Token(GENERICWORD, word, bi, i - bi + 1, lineno, bi,
          sname));
    }
    // A decimal mark followed by a digit splits off the fraction: "12.50E3" gives INT_LITERAL 12,
    // DOT, INT_LITERAL 50 and EXP_LITERAL E, and the next loop step reads the 3.
    if (i + 2 < len && word[i + 1] == decimalPoint
        && Character.isDigit(word[i + 2])) {
      if (decimalPoint == '.') {
        items.addItem(new Token(DOT, ".", lineno, ++i, sname));
      } else {
        items.addItem(new Token(44, ",", lineno, ++i, sname));
      }
      bi = ++i;
      while (i < len && Character.isDigit(word[i])) {
        i++;
      }
      i--;
      if (i >= bi) {
        items.addItem(new Token(INT_LITERAL, word, bi, i - bi + 1, lineno, bi, sname));
        /* verify if on other side there are exponential part */
        if (i + 2 < len && (word[i + 1] == 'e' || word[i + 1] == 'E'))
          items.addItem(new Token(EXP_LITERAL, "E", lineno, ++i, sname));
      }
    }
    return i;
  } // end of number

  /*
   * method dot
   */
  private static int dot(TokenList items, char[] word, int i, int len,
      int lineno, String sname, char decimalPoint) {
    // A period directly before a digit emits an empty INT_LITERAL and then DOT, so ".5" gives an
    // empty integer part, DOT and, on the next step, INT_LITERAL 5.
    if ('.' == decimalPoint && i + 1 < len && Character.isDigit(word[i + 1])) {
      /* decimal point followed by digits: empty integer part */
      items.addItem(new Token(INT_LITERAL, "", lineno, i, sname));
      items.addItem(new Token(DOT, ".", lineno, i, sname));
    } else {
      // Otherwise the separators after the period are absorbed into a DOT token whose word is
      // capped at two characters: "a.  b" gives ". " and leaves i on the last space.
      int dotPos = i++;
      while (i < len && isSeparator(word[i])) {
        i++;
      }
      // A period that ends the line gets an added trailing space, so it reads as ". " like one
      // followed by blanks.
      if (i == len && (i - dotPos) == 1) {
        items.addItem(new Token(DOT, ". ", lineno, dotPos, sname));
      } else {
        i--;
        int length = i - dotPos + 1;
        length = length > 2 ? 2 : length;
        items.addItem(new Token(DOT, word, dotPos, length, lineno, dotPos,
            sname));
      }
    }
    return i;
  }

  /*
   * method comma
   */
  private static int comma(TokenList items, char[] word, int i, int len,
      int lineno, String sname, char decimalPoint) {
    // Works like dot with ',' as the mark, except the separator run after the comma is not capped,
    // so ",   " keeps all its blanks.
    if (',' == decimalPoint && i + 1 < len && Character.isDigit(word[i + 1])) {
      /* decimal comma followed by digits: empty integer part */
      items.addItem(new Token(INT_LITERAL, "", lineno, i, sname));
      items.addItem(new Token(44, ",", lineno, i, sname));
    } else {
      int commaPos = i++;
      while (i < len && isSeparator(word[i]))
        i++;
      if (i == len && (i - commaPos) == 1) {
        items.addItem(new Token(44, ", ", lineno, commaPos, sname));
      } else {
        i--;
        items.addItem(new Token(44, word, commaPos, i - commaPos + 1, lineno,
            commaPos, sname));
      }
    }
    return i;
  }

  /*
   * method plus minus
   */
  private static int plusMinus(TokenList items, char[] word, int i, int len,
      int lineno, String sname, char decimalPoint) {
    // A sign directly before a decimal mark and a digit becomes an INT_LITERAL holding only the
    // sign, followed by the mark token. "-.5" gives "-", DOT, then 5 on the next step, with i left
    // on the mark.
    if (i + 2 < len && word[i + 1] == decimalPoint
        && Character.isDigit(word[i + 2])) {
      if (decimalPoint == '.') {
        items.addItem(new Token(INT_LITERAL, "" + word[i], lineno, i, sname));
        items.addItem(new Token(DOT, ".", lineno, ++i, sname));
      } else {
        items.addItem(new Token(INT_LITERAL, "" + word[i], lineno, i, sname));
        items.addItem(new Token(44, ",", lineno, ++i, sname));
      }
    } else if (i + 1 < len && Character.isDigit(word[i + 1])) {
      /* +,- number */
      i = number(items, word, i, len, lineno, sname, decimalPoint);
    } else {

      items.addItem(new Token(word[i], lineno, i, sname));
    }
    return i;
  }

  /**
   * Method getLine Return next statement
   */
  protected int getLine(Vector vitem, boolean[] sequenze, Token lastToken) {

    // Returns -1 at end of input. Otherwise the raw text is appended to lines, the tokens visited
    // by getFirst/getNext are appended to vitem without clearing it, and the running line count is
    // returned.
    StringBuilder currLine = new StringBuilder();
    int scope = -1;

    TokenList tokenList = getTokenizedLine(currLine, scope);

    if (tokenList == null) {
      return -1;
    }
    lines.addElement(currLine);
    for (Token token = tokenList.getFirst(); token != null; token = tokenList
        .getNext()) {
      vitem.addElement(token);
    }

    return counter;
  }

  protected int getLineNumber() {
    // The reader's own count of line terminators read, which unlike counter ignores queued lines;
    // 0 before start opens a source.
    if (src != null)
      return src.getLineNumber();
    return 0;
  }

  protected String getFileName() {
    return fileName;
  }

  private static File findFile(String name) {
    File tf = new File(name);
    // canRead is false for a missing file as well, so both cases yield null.
    if (tf.canRead()) {
      return tf;
    }
    return null;
  }

  protected StringBuilder getLines(int n) {
    // n is a zero-based index into lines; Vector throws ArrayIndexOutOfBoundsException past the
    // end, and the cast requires every element to be a StringBuilder.
    return (StringBuilder) lines.elementAt(n);
  }
}
