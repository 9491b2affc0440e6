/*
 * Imports the referenced-dataset content of a program into the ScreenProgram's file section. The
 * constructor scans forward in token pairs until it reaches a screen marker line or a (91, 478) or
 * (91, 356) pair, then calls loadData once for each consecutive (91, 356) pair. loadData builds
 * one DataSet from its property tokens, calls loadReferenced for each matching header, and adds
 * the result to the shared FileSection. Each stage pushes back the token that stopped it so that
 * the next stage, or the caller, reads it again.
 */
package com.veltera.screenpainter.programimport;

import com.veltera.screenpainter.ScreenProgram;
import com.veltera.screenpainter.beans.types.DataSet;
import com.veltera.screenpainter.beans.types.FileSection;
import com.veltera.screenpainter.beans.types.RefDataSetInfo;

import java.util.Vector;

public class DataContentAcb implements com.veltera.screenpainter.programimport.ProjectToken {    
    private com.veltera.screenpainter.programimport.TokenManager tm;
    /**
     * Trimmed text of the current source line, refreshed from the last element of line on each
     * scan pass.
     */
    private String actLin ="";
    private FileSection fileSec;

    public DataContentAcb(com.veltera.screenpainter.programimport.TokenManager itm, com.veltera.screenpainter.programimport.Errors err, java.util.Vector line,
            ScreenProgram screenProgram) throws com.veltera.screenpainter.programimport.InternalErrorException {
        boolean cont = true;
        com.veltera.screenpainter.programimport.Token token = null;
        com.veltera.screenpainter.programimport.Token precedente = null;
        tm = itm;
        fileSec = screenProgram.getFileSection();
        try {
            // skip ahead to the first data set header
            token = tm.getToken();
            precedente = tm.getToken();
            while ((precedente != null) && cont) {
               
                // The last element of line must be a StringBuilder; any other type throws here,
                // and the exception is wrapped as InternalErrorException below.
                actLin = ((StringBuilder) line.lastElement()).toString().trim();
                if (actLin.equals("{{@SCREEN:")){ //$NON-NLS-1$
                    cont = false;
                }else if (token.getToknum() == 91 && precedente.getToknum() == LINKAGE_SECTION) {
                    cont = false;
                }else if (token.getToknum() == 91 && precedente.getToknum() == DATASET_CONTENT) {
                    cont = false;
                }else{                   
                    token = precedente;
                    precedente = tm.getToken();
                }
            }
            // Each consecutive (91, 356) pair opens one more data set; the loop ends at the first
            // pair that does not match.
            while ((precedente != null) && token.getToknum() == 91 && precedente.getToknum() == DATASET_CONTENT) {
                loadData(line);
                token = tm.getToken();
                precedente = tm.getToken();
            }  
            
            // Both tokens of the pair that ended the loop are pushed back for the caller.
            tm.ungetToken();
            tm.ungetToken();
        } catch (com.veltera.screenpainter.programimport.InternalErrorException e) {
			throw e;
		} catch (Exception e) {
            throw new com.veltera.screenpainter.programimport.InternalErrorException("Error " + e+
                    " on line "+ line.lastElement() );
        }
    }
    
    boolean loadData(java.util.Vector line) throws com.veltera.screenpainter.programimport.InternalErrorException {
        boolean cont = true;
        com.veltera.screenpainter.programimport.Token token = null;
        DataSet dataSet = new DataSet();
        RefDataSetInfo recField;
        Vector vectorField = new Vector();  
        int actRec = 0;
        String recNam = "REFERENCED-DATASET-CONTENT-"; //$NON-NLS-1$
        try {
            token = this.tm.getToken();
            while ((token != null) && cont) {
                switch (token.getToknum()) {
                case 91:
                    token = this.tm.getToken();
                    // The header word is compared with recNam ignoring case; for a data set named
                    // CUST_DS that is REFERENCED-DATASET-CONTENT-CUST-DS. If token 91 comes before
                    // token 357, the comparison uses the bare prefix. A mismatch pushes the word
                    // back and ends this data set.
                    if (token.getWord().equalsIgnoreCase(recNam)) {
                        loadReferenced(vectorField,actRec);
                    } else {
                        this.tm.ungetToken();
                        cont = false;
                    }
                    break;
                case 123:
                    cont = false;
                    break;
                case DATA_LAYOUT:
                    dataSet.setFDName(this.tm.loadString());
                    break;
                case DATASET_NAME:
                    dataSet.setName(this.tm.loadString());
                    recNam = "REFERENCED-DATASET-CONTENT-" + dataSet.getName().replace('_', '-'); //$NON-NLS-1$
                    break;
                case KEY:
                    dataSet.setKeyName(this.tm.loadString());
                    break;  
                }
                if (cont) {
                    token = this.tm.getToken();
                }
            }            
            // The collected RefDataSetInfo records are copied into an array in order; with no
            // headers the array is empty.
            RefDataSetInfo[] result = new RefDataSetInfo[vectorField.size()];
            for (int i = 0; i < vectorField.size(); i++) {
                recField = (RefDataSetInfo) vectorField.get(i);
                result[i] = recField;              
            }            
            dataSet.setReferencedDataSets(result);            
            fileSec.addDataSet(dataSet);
            // Pushes back the token that stopped the loop so the constructor's next read sees it
            // again.
            this.tm.ungetToken();
        } catch (com.veltera.screenpainter.programimport.InternalErrorException e) {
			throw e;
		} catch (Exception e) {
            throw new com.veltera.screenpainter.programimport.InternalErrorException("Exception in DataContentAcb: " + e+
                    " on line "+ line.lastElement() ); //$NON-NLS-1$ //$NON-NLS-2$
        }
        return true;
    }
    
  
    /**
     * Fills one RefDataSetInfo from tokens 857, 858 and 859 until token 91 or 123 appears. The
     * stopping token is pushed back for loadData, and only then is the record appended to
     * vectorField; if the stream ends first, nothing is added.
     */
    private void loadReferenced(Vector vectorField, int actRec)
            throws Exception {
        com.veltera.screenpainter.programimport.Token token = null;
        RefDataSetInfo recordField = new RefDataSetInfo();
        // The first token comes from getTokNL and the following ones from getToken.
        token = this.tm.getTokNL();
        try {
            boolean conta = true;            
            while (token != null && conta) {                
                switch (token.getToknum()) {
                case 91:
                case 123:               
                    conta = false;
                    break;                
                case REFERENCED_DATASET:                	
					 recordField.setDataSetName(this.tm.loadString());					
					 break;
                case REFERENCED_FIELD:                	
					 recordField.setFieldName(this.tm.loadString());					
					 break;
                case REFERENCED_KEY:                	
					 recordField.setKeyName(this.tm.loadString());                   	
					 break;                
                }
                if (conta) {
                    token = this.tm.getToken();
                }
            }            
            if (!conta) {
                this.tm.ungetToken();
                vectorField.addElement(recordField);
                actRec++;
            }
        } catch (Exception e) {
            throw e;
        }
    }
    
    /**
     * Returns the section taken from screenProgram in the constructor, to which every data set
     * parsed here has been added.
     */
    FileSection getFileSection() {
        return this.fileSec;
    }    
}
