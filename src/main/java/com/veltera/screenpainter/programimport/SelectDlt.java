/*
 * Reads the tokenised SELECT entry of an imported program and copies its settings and keys into
 * the FileDescriptor taken from the given ScreenFD_SL. The constructor first scans for the
 * CStoAcucobolSL- marker, then calls loadSelect for the select properties, then calls loadKey once
 * for each SLINDEX or SLPKEY entry until a paragraph marker or token 458 appears. All three share
 * one TokenManager cursor, so each must leave it just past what it read, or push tokens back for
 * the caller. If the input ends early, isTotem is set and a fallback file format may be applied.
 */
package com.veltera.screenpainter.programimport;

import com.veltera.filedesigner.FileDescriptor;
import com.veltera.filedesigner.ScreenFD_SL;
import com.veltera.filedesigner.types.AccessMode;
import com.veltera.filedesigner.types.AssignDevice;
import com.veltera.filedesigner.types.FileFormat;
import com.veltera.filedesigner.types.Key;
import com.veltera.filedesigner.types.KeyList;
import com.veltera.filedesigner.types.KeyType;
import com.veltera.filedesigner.types.LockMode;
import com.veltera.screenpainter.beans.types.Percentage;

import java.util.Vector;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class SelectDlt implements ProjectToken {

   private int m_ntype         = 0;
   private int m_ndevice       = 0;
   private int m_nformat       = 0;
   /**
    * 999 means no token 536 was read; the constructor then sets FileFormat(m_nformat + 1) when the
    * input runs out.
    */
   private int m_nformat2      = 999;
   private int m_nlockmode     = 0;
   private int m_naccessmode   = 0;
   private int m_nnumber       = 0;
   /**
    * Stays 1 unless token 530 supplies a value; only values 2 to 100 reach the descriptor.
    */
   private int m_ncompression  = 1;
   private boolean m_boptional = false;
   private String m_strassignname = "";
   private String m_strfilestatus = "";

   /**
    * Shared by loadSelect and loadKey, so it holds whichever description block was read last.
    */
   private StringBuilder description = new StringBuilder();
   private TokenManager tm;
   private FileDescriptor fileDes;
   /**
    * Created by the first loadKey call and given to the descriptor only after the constructor's
    * key loop finishes; it stays null when the entry has no keys.
    */
   private KeyList keys = null;
   /**
    * Set whenever the token stream ends inside this entry, either in loadSelect, in loadKey or in
    * the constructor itself.
    */
   private boolean isTotem = false;

   /**
    * Runs the whole parse; any exception other than InternalErrorException or end of program is
    * wrapped with the last line read.
    */
   public SelectDlt(TokenManager t, Errors e, Vector<StringBuilder> lines, ScreenFD_SL fdsl, String filename) throws InternalErrorException{
      boolean end = false;
      int prev_line = 0;

      fileDes = fdsl.getFileDescriptor();
      tm = t;
      try {
         Token token = tm.getToken();
         boolean bfind =  true;

         // look for the "[CStoAcucobolSL-" entry
         while(token!=null && bfind){
            // A token 91 only counts when the very next word is CSTOACUCOBOLSL-, in any case;
            // otherwise that next word is skipped too and the scan goes on.
            if( token.getToknum() == 91 ) {
               if( ( (token = tm.getToken()) == null ) || 
                   !( token.getWord().toUpperCase().equals("CSTOACUCOBOLSL-") ) ) {
                  token = tm.getToken();
               } else {
                  bfind = false;
               }
            } else {
               token = tm.getToken();
            }
         }
         // When the marker is missing, parsing still continues from the current position after the
         // warning; when found, one more token after the word is consumed.
         if( bfind ) {
            IsConsolePlugin.log(new Status(IStatus.WARNING,"com.veltera.plugins.screenpainter.VelteraScreenPainter"+filename,0,"[CStoAcucobolSL_] not found!!", null)); 
         } else {
            tm.getToken();
         }

         // check to see if file is totem file
         if(loadSelect(lines,filename)){
            // prev_line is still 0 here, so this only checks whether the last line read is the
            // paragraph marker; if so the key loop is skipped.
            if( prev_line != token.getFLN() && lines.lastElement().toString().trim().equals("{{@PARAGRAPH:") )
               end = true;
            token = tm.getToken();
            while(token!=null && !end){
               if (token.getToknum() == 91) {
                  token = tm.getToken();
                  // An SLINDEX entry is loaded as an alternate key; a false result from loadKey
                  // means the input ended inside the key.
                  if(token != null && token.getWord().length()>6 && token.getWord().substring(0,7).toUpperCase().equals("SLINDEX")){
                     if(!loadKey(lines, false, filename)){
                        // Nulling token stops the loop and skips the final ungetToken, since
                        // nothing is left to push back.
                        token = null;
                        isTotem = true;
                  			// Fallback format, for example m_nformat 2 gives FileFormat(3), used
                  			// only when no token 536 set a format.
                  			if( m_nformat2 == 999 ){
                  			   fileDes.setFileFormat(new FileFormat( m_nformat + 1 )); 
                  			}
                     }
                  }else if (token != null && token.getWord().length()>5 && token.getWord().substring(0,6).toUpperCase().equals("SLPKEY")){
                     // An SLPKEY entry is loaded the same way but as a primary key.
                     if(!loadKey(lines, true,filename)){
                        token = null;
                        isTotem = true;
                  			if( m_nformat2 == 999 ){
                  			   fileDes.setFileFormat(new FileFormat( m_nformat + 1 )); 
                  			}
                     }                     
                  }else if( token != null && token.getToknum() == IO_HANDLING_CONTENT ) {
                     // Both the 458 token and the token 91 before it are pushed back, so the next
                     // parser starts at the bracketed entry.
                     end = true;
                     tm.ungetToken();
                     tm.ungetToken();
                  }
               }
               if(token != null){
                  // A paragraph marker on the last line read ends the entry without reading
                  // further.
                  if(lines.lastElement().toString().trim().equals("{{@PARAGRAPH:"))
                     end = true;
                  else
                     token = tm.getToken();
               }
            }
            // Returns the last token read so the caller can read it again.
            if (token != null)
                tm.ungetToken();
            if( keys != null ) {
               fileDes.setKeys(keys);
            }
         } else {
            // loadSelect returns false only when the program ended, so the same fallback format
            // rule applies here.
            isTotem = true;
			if( m_nformat2 == 999 ){
                fileDes.setFileFormat(new FileFormat( m_nformat + 1 )); 
            }			
         }
      } catch(EndOfProgramException eop){ 
         // fileDes is checked because this can be reached before it is assigned, if the first
         // getFileDescriptor call fails with end of program.
         isTotem = true;
		 if( m_nformat2 == 999 && fileDes != null ){
		    fileDes.setFileFormat(new FileFormat( m_nformat + 1 )); 
		 }		 
         if( keys != null ) {
            fileDes.setKeys(keys);
         }
      } catch(InternalErrorException iee){ throw iee;
      } catch(Exception ex){ throw new InternalErrorException("Exception in SelectDlt " + ex + " on line " + lines.lastElement());
      }
   }

   // loads a key entry with its fields and adds it to the key list
   boolean loadKey(Vector<StringBuilder> lines, boolean bPrimaryKey, String filename) throws InternalErrorException{
      boolean bend              = false;
      boolean bkey              = false;
      String  m_strfields = "";
      // Builds one key; the KeyList is shared by all calls and created on the first.
      Key tmpKey = new Key();
      if( keys == null )
         keys = new KeyList();

      try {
         Token token = tm.getToken();
         int f = token.getFLN();
         // Skips the rest of the key header up to token 93.
         while( token != null && token.getToknum() != 93 )
            token = tm.getToken();
         token = tm.getToken();
         int prev_line = token.getFLN();

         while(token!=null && !bend){
            switch(token.getToknum()){
               case M_STRNAME:
                  tmpKey.setName(tm.loadString()); break;
               case M_BUNIQUE:
                  bkey = tm.loadBool(); break;
               default:
                  if(token.getToknum() != 123){
                     IsConsolePlugin.log(new Status(IStatus.WARNING,"com.veltera.plugins.screenpainter.VelteraScreenPainter"+filename,0,filename + ": In SELECT loadKey Unexpected token: "+token.getWord() + " At line:"+ token.getFLN(), null));
                     tm.loadString();
                  }
            }

            // The key's property list ends when a new line starts with the key description marker;
            // that block is read into the shared description.
            if(prev_line != token.getFLN() && lines.lastElement().toString().trim().startsWith("{{@Key_m_strDescription")){
               description =  tm.getDescr(true);
               bend = true;
            }
            // Once bend is set the cursor stays after the description, ready for the SLKEYATOM
            // entry.
            if( bend==false ){
               prev_line = token.getFLN();
               token = tm.getToken();
            }
         }

         // Key type code comes from the primary flag and the value of token 511: primary and true
         // gives 0, primary and false 1, alternate and true 2, alternate and false 3.
         if( bPrimaryKey ) {
            if(bkey)
               tmpKey.setKeyType( new KeyType(KeyType.P_KEY_UNIQUE));
            else
               tmpKey.setKeyType( new KeyType(KeyType.P_KEY_DUPLICATES));
         } else {
            if(bkey)
               tmpKey.setKeyType(new KeyType(KeyType.A_KEY_UNIQUE));
            else
               tmpKey.setKeyType(new KeyType(KeyType.A_KEY_DUPLICATES));
         }

         token = tm.getToken();
         boolean bfirst = true;

         if(token!=null && token.getToknum()==91)
         {
            // The field names must follow in an SLKEYATOM entry; any other word is logged and one
            // value is skipped, leaving the field list empty.
            if( ( token = tm.getToken() ) != null && token.getWord().length() > 8 && token.getWord().toUpperCase().substring(0,9).equals("SLKEYATOM") ) {
               bend  = false;
               // skip up to the closing bracket
               token = tm.getToken();
               while(token != null && token.getToknum()!=93)
               {
                  token = tm.getToken();
               }


               token = tm.getToken();

               while(token!=null && !bend)
               {
                  switch(token.getToknum())
                  {
                     case M_STRNAME:
                        // Field names are joined with commas in the order read, for example A then
                        // B gives A,B.
                        if(!m_strfields.equals("")) {
                           m_strfields += ",";
                        }
                        m_strfields += tm.loadString(); 
                        break;
                     default:
                        if (token.getToknum() != 91) {
                           IsConsolePlugin.log(new Status(IStatus.WARNING,"com.veltera.plugins.screenpainter.VelteraScreenPainter"+filename,0,filename + ": In SELECT loadATOM Unexpected token: "+token.getWord() + " At line:"+ token.getFLN(), null));
                           tm.loadString(); 
                        }
                        // Another SLKEYATOM entry continues the same key after skipping one token;
                        // any other bracketed entry ends the key and both tokens are pushed back
                        // for the constructor.
                        if (token.getToknum() == 91){
                           token = tm.getToken();
                           if(token != null && token.getWord().length() > 8 && token.getWord().toUpperCase().substring(0,9).equals("SLKEYATOM")){
                              tm.getToken();
                           }else{               
                              bend = true;
                              tm.ungetToken();
                              tm.ungetToken();
                           }
                        }
                  }
                  int tmpline = token.getFLN();
                  if( bend == false )
                     token = tm.getToken();
               }

               tmpKey.setFieldNameList(m_strfields);

               // A name equal to the whole field list is cleared, for example name CUST-ID with
               // the single field CUST-ID becomes empty.
               if( tmpKey.getName() != null && tmpKey.getName().equals(m_strfields) ) {
                  tmpKey.setName("");
               }
            } else {
               IsConsolePlugin.log(new Status(IStatus.WARNING,"com.veltera.plugins.screenpainter.VelteraScreenPainter"+filename,0,filename + ": In SELECT loadKey expected SLKEYATOM found:"+token.getWord(), null));
               tm.loadString();
            }
         } else {
            IsConsolePlugin.log(new Status(IStatus.WARNING,"com.veltera.plugins.screenpainter.VelteraScreenPainter"+filename,0,filename + ": In SELECT loadKey expected SLKEYATOM found:"+token.getWord(), null));
            tm.loadString();
         }

         // add the new key to the key list
         keys.addSetting(tmpKey);
         return true;
      } catch(EndOfProgramException eop){ 
         // On end of program the key is still added with the fields gathered so far, so a cut-off
         // key is not lost.
         if (tmpKey != null) {
            tmpKey.setFieldNameList(m_strfields);
            keys.addSetting(tmpKey);
         }
         return false;
      } catch(InternalErrorException iee){ throw iee;
      } catch(Exception ex){ throw new InternalErrorException("Exception in SelectDlt " + ex + " on line " + lines.lastElement());
      }
   }

   /**
    * Reads select properties until the select description marker appears on a new line; returns
    * false only when the program ends first.
    */
   boolean loadSelect(Vector<StringBuilder> lines, String filename) throws InternalErrorException{
      boolean end = false;
      try {
         Token token = tm.getToken();
         int prev_line = token.getFLN();
         while(token!=null && !end){
            switch(token.getToknum()){   
               case M_NACCESSMODE:
                  m_naccessmode  = tm.loadInt();
                  fileDes.setAccessMode(new AccessMode(m_naccessmode));
                  break;
               case M_NCOMPRESSION:
                  m_ncompression = tm.loadInt();
                  // Values outside 2 to 100 are read but never reach the descriptor.
                  if (m_ncompression>1 && m_ncompression <=100 ) {
                     fileDes.setCompressionFactor(new Percentage(m_ncompression));	  
                  } 
                  break;
               case M_STRFILESTATUS:
                  m_strfilestatus = tm.loadString();
                  fileDes.setFileStatusName(m_strfilestatus);
                  break;
               case M_NFORMAT:
                  m_nformat = tm.loadInt();
                  fileDes.setFileFormat(new FileFormat(m_nformat));
                  break;
               case M_NFORMAT2:
                  // Token 536 overrides any format set by 535, and also keeps the constructor from
                  // applying its fallback format.
                  m_nformat2 = tm.loadInt();
                  fileDes.setFileFormat(new FileFormat(m_nformat2));
                  break;
               case M_STRRELKEYNAME:
                  fileDes.setKeyName(tm.loadString());
                  break;
               case M_NLOCKMODE:
                  m_nlockmode  = tm.loadInt();
                  // The loaded value indexes LockMode.acu2is; an index outside that array raises
                  // an exception that the catch wraps as InternalErrorException.
                  fileDes.setLockMode(new LockMode(LockMode.acu2is[m_nlockmode]));
                  break;
               case M_BOPTIONAL:
                  m_boptional = tm.loadBool();
                  fileDes.setOptional(m_boptional);
                  break;
               case M_BCOMPRESSION:
                  // Values of 493, 615 and the type and number fields are read to keep the cursor
                  // in step but are not passed to the descriptor.
                  tm.loadBool(); break;
               case M_NTYPE:
                  m_ntype = tm.loadInt();
                  break;
               case M_NNUMBER:
                  m_nnumber =  tm.loadInt(); break;
               case M_STRASSIGNTONAME:
                  m_strassignname =  tm.loadValue();
                  fileDes.setAssignName(m_strassignname);
                  break;
               case M_NDEVICE:
                  m_ndevice = tm.loadInt();
                  // Mapped through AssignDevice.acu2is in the same way as the lock mode.
                  fileDes.setAssignDevice(new AssignDevice( AssignDevice.acu2is[m_ndevice]));
                  break;
               case M_STRPADDING:
                  tm.loadString(); break;
               case M_BENCRYPTION:
                  fileDes.setWithEncryption(tm.loadBool()); break;
               default:
                  // Unknown tokens other than 123 are logged and their value is consumed so
                  // parsing can continue.
                  if(token.getToknum() != 123){
                     IsConsolePlugin.log(new Status(IStatus.WARNING,"com.veltera.plugins.screenpainter.VelteraScreenPainter"+filename,0,filename + ": In SELECT Unexpected token: "+token.getWord() + " At line:"+ token.getFLN(), null));
                     tm.loadString();
                  }            
            } 
            // The description becomes the select comment and ends the property list.
            if(prev_line != token.getFLN() && lines.lastElement().toString().trim().equals("{{@SL_m_strDescription")){
               description =  tm.getDescr(true);
               fileDes.setCommentSel(description.toString());
               end = true;
            }
            if( end==false ){
               prev_line = token.getFLN();
               token = tm.getToken();
            }
         }

         return true;
      } catch(EndOfProgramException eop){ return false;
      } catch(InternalErrorException iee){ throw iee;
      } catch(Exception ex){ throw new InternalErrorException("Exception in SelectDlt " + ex + " on line " + lines.lastElement());
      }
   }

   /**
    * True when the token stream ran out while this entry was being read.
    */
   boolean isTotem(){
    return isTotem;
   }
}
