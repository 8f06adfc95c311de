package qrcode.matrix;

public final class ByteArrayPair {
  public final byte first[], second[];

  /**
   * Stores the two arrays
   */
  public ByteArrayPair(byte[] x, byte[] y){
      // Stores the caller's arrays, not copies, so later writes to either array show through here.
      this.first = x;
      this.second = y;
  }

  /**
   * Get array1
   *
   */
  public byte[] getFirst() {
    return first;
  }

  /**
   * 
   * Get array2 of a ByteArrayPair
   *
   */
  public byte[] getSecond() {
    return second;
  }
}
