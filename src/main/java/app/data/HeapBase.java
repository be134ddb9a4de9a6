/*
 * A binary heap over a fixed array, where the subclass's compare(a, b) returns true when a belongs
 * above b, so the same code gives a min heap or a max heap. initialize must run before any other
 * call. It sets the capacity and allocates slot 0 plus one slot per element, with the children of
 * slot i at 2i and 2i+1. insert sifts the new last element up, while poll and replaceTop sift the
 * root down.
 */
package app.data;

/**
 * A HeapBase can be used to implement both min and max heaps.
 * <p>
 * Array indices are 1..length, index 0 is empty.
 */
public abstract class HeapBase {
    private Object[] heap;
    private int size;
    private int capacity;
    
    /* this function determines if heap is min or max. */
    public abstract boolean compare(Object o1, Object o2);
    
    public final void initialize(int size) { 
        heap = new Object[size+1];
        capacity = size;
        this.size = 0;
    } 
       
    /**
     * There is no capacity check here, so size must stay below capacity or the write runs past the
     * array. offer is the bounded entry point.
     */
    public final void insert(Object o) {
        heap[++size] = o;
        siftUp();
    }
    
    /**
     * Full heap example, min heap holding 2, 5, 7 with capacity 3. offer(1): compare(1, 2) is
     * true, so it is rejected. offer(6): heap[1] becomes 6 and sifts down, leaving 5 on top.
     */
    public boolean offer(Object o) {
        if (size < capacity) {
            insert(o);
            
            return true;
        } else if (size > 0) {
            // when full, replace the top unless the new object precedes it
            if (compare(o, peek())) {
                return false;
            } else {           
                heap[1] = o;
                replaceTop();

                return true;
            }
        } else {
            return false;
        }     
    }
      
    public final Object peek() {
        if (size > 0) {
            return heap[1];
        } else {
            return null;
        }
    }
     
    public final Object poll() {         
        if (size > 0) {
            Object res = heap[1];            
            heap[1] = heap[size];
            heap[size] = null;              
            size--;                     
            siftDown();
            return res;
        } 
        else return null;
    }
      
    public final void replaceTop() {
        siftDown();
    }
      
    public final int count(){
        return size;
    }
    
    public final void clear() {
        for (int i = 0; i <= size; i++) {
            heap[i] = null;
        }
        size = 0;
    }
    
    private final void siftUp() {
        int loc = size;
        Object data = heap[loc];
      
        for (int par = loc >>> 1; par > 0 && compare(data,heap[par]); par >>>= 1) {
            heap[loc] = heap[par];
            loc = par;
        }
      
        heap[loc] = data;
    } 
      
    /**
     * Moves the root down, each step swapping with whichever child compare ranks higher, until
     * neither child outranks it.
     */
    private final void siftDown(){
        int loc = 1;
        Object data = heap[loc];  
        int ch = loc << 1;
      
        if (ch + 1 <= size && compare(heap[ch+1],heap[ch])) {
            ch++;
        }
      
        while (ch <= size && compare(heap[ch],data)) {
            heap[loc] = heap[ch];
            loc = ch;
            ch = loc << 1;
         
            if (ch + 1 <= size && compare(heap[ch+1],heap[ch])) {
                ch++;
            }
        }
      
        heap[loc] = data;
   }
}
