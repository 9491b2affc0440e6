/*
 * Backs the list with a Vector and a separate size counter that every mutating method keeps equal
 * to the Vector's length. All reads and deletes go through a single cursor, currIdx. Positional
 * getters move the cursor to the item they return. At either end, the cursor stays put and null is
 * returned instead.
 */
package com.veltera.screenpainter.programimport;

import java.util.Enumeration;
import java.util.Vector;

// Simple list with a current position, used to scan, locate, enumerate and
// delete items. The current position moves as items are retrieved or deleted.


public class PList{
        /**
         * -1 means no current item; getCurrentObject returns null there.
         */
        private int currIdx = -1;
        private int size = 0;
        private Vector vec = new Vector();

        void addItemObject(Object newone){
                vec.addElement(newone);
                // Moves the cursor forward by one, not to the new item: three adds on an empty
                // list leave it at 2, but an add after getFirstObject moves it only from 0 to 1.
                currIdx++;
                size++;
        }

        void addListObject(PList listToAdd){
                int t=listToAdd.size;

                // Copies the other list's element references in order and leaves this cursor where
                // it was.
                for(int i=0;i<t;vec.addElement(listToAdd.vec.elementAt(i)),i++);
                size+=t;
        }

        Object getFirstObject(){
                if(size>0){
                        currIdx=0;
                        return(vec.elementAt(0));
                        }else return(null);
        }
        Object getLastObject(){
                if(size>0){
                        currIdx=size-1;
                        return(vec.elementAt(currIdx));
                }else return(null);
        }
        Object getNextObject(){
                Object res;

                // At the last item the increment is undone, so repeated calls keep returning null
                // while the cursor stays on the last item.
                if(++currIdx < size){
                        res=vec.elementAt(currIdx);
                }else {
                       currIdx--;
                       res=null;
               }
                return(res);
       }
        Object getPreviousObject(){
                Object res;

                // Symmetric to getNextObject: before the first item the cursor is restored to 0.
                if(--currIdx >=0){
                        res=vec.elementAt(currIdx);
                }else {
                        currIdx++;
                        res=null;
               }
                return(res);
        }
        Object getCurrentObject(){
                Object res=null;

                try{res=vec.elementAt(currIdx);}
                catch(ArrayIndexOutOfBoundsException ae){}
                return(res);
        }
        Object getAtObject(int pos){
                Object res;

                if(pos>=0 && pos<size){
                        res=vec.elementAt(pos);
                        currIdx=pos;
                }else res=null;
                return(res);
        }

        Object deleteCurrentObject(){
                Object res;

                if(currIdx>=0 && currIdx<size){
                        vec.removeElementAt(currIdx);
                        size--;
                        // Returns the item now at the cursor. Deleting index 2 of [a,b,c] leaves
                        // the cursor at 1 and returns b; deleting the only item leaves the cursor
                        // at -1 and returns null.
                        if (currIdx==size) currIdx--;
                        if (currIdx>=0) res=vec.elementAt(currIdx);
                        else res=null;
                }else res=null;
                return(res);
        }

        boolean deleteObject(Object todel){
                // Removes the first equal item and leaves the cursor unchanged, unless it now
                // points past the end, in which case it moves back one.
                if(vec.removeElement(todel)) {
                        size--;
                        if(currIdx==size) currIdx--;
                        return true;
                } else return false;
        }

        int getItemNum(){
                return(size);
        }
        Enumeration elements(){
                return(vec.elements());
        }
        Object[] toArray(Object[] ar){

                return(vec.toArray(ar));
        }
        boolean exists(Object toFind){
                Enumeration en;

                for(en=vec.elements();en.hasMoreElements();){
                        // Compares with toFind.equals, so toFind must be non-null.
                        if(toFind.equals(en.nextElement())) return true;
                }
                return false;
        }
        boolean isEmpty(){
                return(vec.isEmpty());
        }

        boolean atEnd(){ //last element is the current element
                // Also true for an empty list, where both sides are -1.
                return(currIdx == size-1);
        }



        public String toString(){
                return(vec.toString());
        }
 }
