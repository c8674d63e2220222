package ca.syberia.util;

import java.util.LinkedList;

/**
 * De queue is a First In First Out Queue implementation To place items into a
 * Queue, call put( Object item ) To wait for the next item on the queue, call
 * get();
 */

public class QueueImpl {

    public QueueImpl() {}
    
    public synchronized int size(){
        return list.size();
    }
    
    public synchronized void clear(){
        list.clear();
    }

    public synchronized void put( Object item ) {
        list.add( item );
        // Wakes every waiting get; each one rechecks emptiness before taking an item.
        notifyAll();
    }

    public synchronized Object get() throws InterruptedException {
        while ( list.isEmpty() ) {
            wait();
        }
        return list.removeFirst();
    }
    
    public synchronized Object get(int millis) throws InterruptedException {
        if(list.isEmpty() && millis>0){
            // Waits once at most; a wakeup, or another consumer taking the item, can yield null
            // before millis elapse. A millis of zero or less polls without waiting.
            wait(millis);
        }
        if(list.isEmpty()){
            return null;
        }
        return list.removeFirst();
    }

    private LinkedList list = new LinkedList();

}
