      *{Bench}prg-comment
      * custmnt.cbl
      *{Bench}end
       IDENTIFICATION DIVISION.
      *{Bench}prgid
       PROGRAM-ID. custmnt.
      *{Bench}end
       ENVIRONMENT DIVISION.
       CONFIGURATION SECTION.
       SPECIAL-NAMES.
      *{Bench}activex-def
      *{Bench}end
      *{Bench}decimal-point
      *{Bench}end
       INPUT-OUTPUT SECTION.
       FILE-CONTROL.
      *{Bench}file-control
      *{Bench}end
       DATA DIVISION.
       FILE SECTION.
      *{Bench}file
      *{Bench}end
       WORKING-STORAGE SECTION.
      *{Bench}acu-def
      *{Bench}end
      *{Bench}copy-working
      *{Bench}end
       77 USER-COUNTER PIC 9(4) VALUE ZERO.
       LINKAGE SECTION.
      *{Bench}linkage
      *{Bench}end
       SCREEN SECTION.
      *{Bench}copy-screen
      *{Bench}end
      *{Bench}linkpara
       PROCEDURE DIVISION.
      *{Bench}end
      *{Bench}declarative
      *{Bench}end
       MAIN-LOGIC.
      *{Bench}entry-befprg
      *{Bench}end
      *{Bench}run-mainscr
      *{Bench}end
           GOBACK.
      *{Bench}copy-procedure
      *{Bench}end
       USER-PARAGRAPH.
           ADD 1 TO USER-COUNTER.
