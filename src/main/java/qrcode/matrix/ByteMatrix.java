package qrcode.matrix;

import java.util.Arrays;

/**
 * This class implements a byteMatrix.
 * 
 */
public final class ByteMatrix {

  public final byte[][] matrix;
  public final int width;
  public final int height;

  /**
   * Constructor of a ByteMatrix.
   * 
   */
  public ByteMatrix(int width, int height) {
    // Row-major storage: the first index is y (the row) and the second is x, matching get and set.
    matrix = new byte[height][width];
    this.width = width;
    this.height = height;
  }

  /**
   * fills the matrix with the given byte
   */
  public void fill(byte d) {
    for (byte[] di : matrix) {
      Arrays.fill(di, d);
    }
  }

  public byte get(int x, int y) {
    return matrix[y][x];
  }

  public byte[][] getMatrix() {
    return matrix;
  }

  public int getHeight() {
    return height;
  }

  public int getWidth() {
    return width;
  }

  public void set(int x, int y, int value) {
    // The cast keeps only the low 8 bits, so 256 is stored as 0.
    matrix[y][x] = (byte) value;
  }

  /**
   * set the value of a given cell
   */
  public void setBoolean(int x, int y, boolean value) {
    matrix[y][x] = (byte) (value ? 1 : 0);
  }

  /**
   * Returns a string representation of the matrix.
   */
  @Override
  public String toString() {
    StringBuilder result = new StringBuilder(2 * width * height + 2);
    int width = this.width;
    for (int i = 0; i < height; i++) {
      byte[] di = matrix[i];
      for (int j = 0; j < width; j++) {
        byte d = di[j];
        // Any value other than 0 or 1, such as -1, prints as two spaces so rows stay aligned.
        result.append((d == 0) ? " 0" : ( d ==1 ) ? " 1" : "  ");
      }
      result.append('\n');
    }
    return result.toString();
  }
}
