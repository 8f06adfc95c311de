package qrcode.matrix;

/**
 * This class implements the logic for calculating the penalty score of a
 * byteMatrix
 * combined of the 4 different rules.
 * 
 */
public final class PenaltyScorer {

  /**
   * Compute the first penalty rule for a byteMatrix,
   * over its rows and its columns.
   * 
   */
  public static int calculatePenalty(ByteMatrix matrix) {
    // Applies the run rule to rows and then to columns. The other rules are separate methods.
    return runPenalty(matrix, true) + runPenalty(matrix, false);
  }

  /**
   * the base algo for the first rule of the penalty mask.
   * 
   * Each run of five or more equal cells in a row (or column) adds 3 plus
   * the number of cells beyond five.
   */
  public static int runPenalty(ByteMatrix qr, boolean isHorizontal) {

    // Here width is the number of lines scanned and height the cells per line. For columns the two
    // are swapped.
    int width = isHorizontal ? qr.getHeight() : qr.getWidth();
    int height = isHorizontal ? qr.getWidth() : qr.getHeight();
    byte[][] matrix = qr.getMatrix();

    int score = 0;
    for (int i = 0; i < width; i++) {
      // -1 never equals a 0 or 1 cell, so each line starts a fresh run.
      byte lastBit = -1;
      int streak = 0;
      for (int j = 0; j < height; j++) {
        byte nextBit = isHorizontal ? matrix[i][j] : matrix[j][i];
        if (nextBit == lastBit)
          streak++;
        else {
          // A run of 7 adds 7 + 3 - 5 = 5. Runs shorter than 5 add nothing.
          if (streak >= 5)
            score += streak + 3 - 5;
          lastBit = nextBit;
          streak = 1;
        }
      }
      // Scores the run that reaches the end of the line, which the loop never closes.
      if (streak >= 5)
        score += streak + 3 - 5;
    }
    return score;
  }

  /** The base algo for the second rule of the mask */
  public static int blockPenalty(ByteMatrix qr) {
    byte[][] matrix = qr.getMatrix();
    int width = qr.getWidth();
    int height = qr.getHeight();
    
    //Attention : Ce nombre doit etre [0... height-1[ x [0..width-1[
    int count = 0; // blocs
    // Overlapping 2x2 blocks are each counted, so a uniform 3x3 area gives 4 blocks and scores 12.
    for (int i = 0; i < height - 1; i++) {
      byte[] matrixI = matrix[i];
      for (int j = 0; j < width - 1; j++) {
        byte value = matrixI[j];
        if(
        	value==matrixI[j+1] && 
          value==matrix[i+1][j] &&
          value==matrix[i+1][j+1]
        	) count++;
      }
    }
    return count * 3;
    
  }
  

  /**
   * this algo is for the 3rd penalty rule
   * 
   * Counts the 1:1:3:1:1 sequences (1011101) in rows and columns that have
   * four clear cells on at least one side, and returns that count
   * multiplied by 40.
   */
  public static int finderPenalty(ByteMatrix qr) {
    int score = 0;
    byte[][] matrix = qr.getMatrix();
    int width = qr.getWidth();
    int height = qr.getHeight();
    // Every cell starts one row test and one column test. Each test first checks that all seven
    // cells fit.
    for (int i = 0; i < height; i++) {
      for (int j = 0; j < width; j++) {
        // Neighbours outside the matrix count as clear because the range checks clamp. A match
        // clear on both sides still adds only once.
        byte[] mj = matrix[i];
        // Finder pattern = 1011101 = 93
        if (
        	(j + 6) < width &&
          mj[j] == 1 && 
          mj[j + 1] == 0 && 
          mj[j + 2] == 1 && 
          mj[j + 3] == 1 && 
          mj[j + 4] == 1 && 
          mj[j + 5] == 0 && 
          mj[j + 6] == 1 && 
          // 000010111010000
          (isRangeClear(mj, j - 4, j) ||
           isRangeClear(mj, j + 7, j + 11))) score++;

        //Finder pattern = 1011101 = 93
        
        if(
        	(i + 6) < height && 
          matrix[i][j] == 1 && 
          matrix[i + 1][j] == 0 && 
          matrix[i + 2][j] == 1 && 
          matrix[i + 3][j] == 1 && 
          matrix[i + 4][j] == 1 && 
          matrix[i + 5][j] == 0 && 
          matrix[i + 6][j] == 1 && 
          (isColumnRangeClear(matrix, j, i - 4, i) ||
          isColumnRangeClear(matrix, j, i + 7, i + 11))
         ) score++;

      }
    }
    return score * 40;
  }

  /** The fourth rule: penalizes an imbalance between cells set to 1 and the rest. */
  public static int balancePenalty(ByteMatrix qr) {
    int blackCount = 0;
    byte[][] matrix = qr.getMatrix();
    int width = qr.getWidth();
    int height = qr.getHeight();
    
    for (int i = 0; i < height; i++) {
      byte[] matrixi = matrix[i];
      for (int j = 0; j < width; j++) {
        if (matrixi[j] == 1) blackCount++;
      }
    }
    
    int totalModules = qr.getHeight()*qr.getWidth();

    // Integer division floors the deviation from half into whole 5 percent steps, each worth 10.
    // For 441 cells with 250 set: |500 - 441| * 10 / 441 = 1, giving 10.
    return  (Math.abs((blackCount<<1) - totalModules) * 10 / totalModules) *10;
  }

  /** Returns whether the given mask pattern applies to the cell at (x, y). */
  public static boolean isMaskedCell(int maskPattern, int x, int y) {
    // 000 to 007 are octal literals for 0 to 7. Any other value throws.
    int temp;
    switch (maskPattern) {
      case 000:
        temp = (y + x) & 1;
        break;
      case 001:
        temp = y & 1;
        break;
      case 002:
        temp = x % 3;
        break;
      case 003:
        temp = (y + x) % 3;
        break;
      case 004:
        temp = ((y / 2) + (x / 3)) & 1;
        break;
      case 005:
        temp = ((y * x) & 1) + ((y * x) % 3);
        break;
      case 006:
        temp = (((y * x) & 1) + ((y * x) % 3)) & 1;
        break;
      case 007:
        temp = (((y * x) % 3) + ((y + x) & 1)) & 1;
        break;
      default:
        throw new IllegalArgumentException("Invalid mask pattern: " + maskPattern);
    }
    // The cell is masked only when its formula gives 0.
    return temp == 0;
  }

  /** Returns true if no cell of the row in [from, to) is 1. */
  public static boolean isRangeClear(byte[] matrix, int from, int to) {
    // Clamped to the row, so a partly outside range tests only its inside part, and an empty range
    // is clear.
    from = Math.max(from, 0);
    to = Math.min(to, matrix.length);
    for (int i = from; i < to; i++) {
      // Only 1 blocks. Cells holding 0 or other values such as -1 count as clear.
      if (matrix[i] == 1) return false;
    }
    return true;
  }

  /** Returns true if no cell of the column in rows [from, to) is 1. */
  public static boolean isColumnRangeClear(byte[][] matrix, int column, int from, int to) {
    from = Math.max(from, 0);
    // matrix.length is the row count here, so the clamp follows the column's height.
    to = Math.min(to, matrix.length);
    for (int i = from; i < to; i++) {
      if (matrix[i][column] == 1) return false;
    }
    return true;
  }
}
