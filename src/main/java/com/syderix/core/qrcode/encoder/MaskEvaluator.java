package com.syderix.core.qrcode.encoder;

final class MaskEvaluator {
    private static final int PENALTY_RUN = 3;
    private static final int PENALTY_BLOCK = 3;
    private static final int PENALTY_FINDER = 40;
    private static final int PENALTY_BALANCE = 10;

    private MaskEvaluator() {
    }

    /**
     * Penalidade das sequencias de modulos iguais, na horizontal e na vertical.
     *
     * @param matrix a matriz de bytes usada para calcular a penalidade deve ter
     * apenas os valores 0 ou 1.
     *
     * @return pontos da penalidade.
     */
    static int computePenalty(ByteMatrix matrix) {
        return computeRunPenalty(matrix, true) + computeRunPenalty(matrix, false);
    }

    /**
     * Penalidade de 3 pontos para cada bloco 2x2 de modulos iguais.
     *
     * @param matrix a matriz de bytes usadas para calcular a penalidade deve ter
     * apenas os valores 0 ou 1.
     *
     * @return pontos da penalidade.
     */
    static int computeBlockPenalty(ByteMatrix matrix) {
        int penalty = 0;
        byte[][] array = matrix.getBytes();
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        for (int y = 0; y < height - 1; ++y) {
            byte[] arrayY = array[y];
            for (int x = 0; x < width - 1; ++x) {
                byte value = arrayY[x];
                if (value == arrayY[x + 1] && value == array[y + 1][x]
                    && value == array[y + 1][x + 1]) {
                    penalty += PENALTY_BLOCK;
                }
            }
        }
        return penalty;
    }

    /**
     * Verifica se ha finders como
     * 1 0 1 1 1 0 1
     * com 4 modulos brancos (0's) em pelo menos um dos lados
     *
     * @param matrix MultDimensional de bytes usada para calcular a penalidade deve ter
     * apenas os valores 0 ou 1.
     *
     * @return pontos da penalidade.
     */
    static int computeFinderPenalty(ByteMatrix matrix) {
        int penalty = 0;
        byte[][] array = matrix.getBytes();
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        for (int y = 0; y < height; ++y) {
            for (int x = 0; x < width; ++x) {
                byte[] arrayY = array[y];
                if (x + 6 < width && arrayY[x] == 1 && arrayY[x + 1] == 0 && arrayY[x + 2] == 1 &&
                    arrayY[x + 3] == 1 && arrayY[x + 4] == 1 && arrayY[x + 5] == 0 &&
                    arrayY[x + 6] == 1
                    && (isEmptyRange(arrayY, x - 4, x) || isEmptyRange(arrayY, x + 7, x + 11))) {
                    penalty += PENALTY_FINDER;
                }
                if (y + 6 < height && array[y][x] == 1 && array[y + 1][x] == 0 &&
                    array[y + 2][x] == 1 && array[y + 3][x] == 1 && array[y + 4][x] == 1 &&
                    array[y + 5][x] == 0 && array[y + 6][x] == 1
                    && (isEmptyColumnRange(array, x, y - 4, y) ||
                    isEmptyColumnRange(array, x, y + 7, y + 11))) {
                    penalty += PENALTY_FINDER;
                }
            }
        }
        return penalty;
    }

    /**
     * @param array MultDimensional de byte
     * @param from  index incluindo elementos "from" que serao contados
     * @param to    indice excluindo elementos a serem contados
     *
     * @return true caso a faixa nao tem moduloes escuros (1's)
     */
    private static boolean isEmptyRange(byte[] array, int from, int to) {
        boolean isEmpty = true;
        for (int i = from; i < to; ++i) {
            if (i >= 0 && i < array.length && array[i] == 1) {
                isEmpty = false;
                break;
            }
        }
        return isEmpty;
    }

    /**
     * Similar to isEmptyRange, but accesses a column of the matrix
     *
     * @param array 2D byte array
     * @param col   the column to construct the range from
     * @param from  inclusive start index
     * @param to    exclusive end index
     *
     * @return true if range only consists of light (0) modules
     */
    private static boolean isEmptyColumnRange(byte[][] array, int col, int from, int to) {
        boolean isEmpty = true;
        for (int i = from; i < to; ++i) {
            if (i >= 0 && i < array.length && array[i][col] == 1) {
                isEmpty = false;
                break;
            }
        }
        return isEmpty;
    }

    /**
     * Penalidade pelo desequilibrio entre modulos escuros e claros.
     */
    static int computeBalancePenalty(ByteMatrix matrix) {
        int numDarkCells = 0;
        byte[][] array = matrix.getBytes();
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        for (int y = 0; y < height; ++y) {
            byte[] arrayY = array[y];
            for (int x = 0; x < width; ++x) {
                if (arrayY[x] == 1) {
                    ++numDarkCells;
                }
            }
        }
        int numTotalCells = height * width;
        int fivePercentVariances = Math.abs(numDarkCells * 2 - numTotalCells) * 10 / numTotalCells;
        return fivePercentVariances * 10;

    }

    /**
     * @return verdadeiro caso a mascara tem a innversao do bit na coordenada (i, j)
     */
    static boolean isMaskApplied(int maskPattern, int i, int j) {
        boolean isMaskApplied;

        switch (maskPattern) {
            case 0:
                isMaskApplied = ((j + i) & 1) == 0;
                break;
            case 1:
                isMaskApplied = (j & 1) == 0;
                break;
            case 2:
                isMaskApplied = i % 3 == 0;
                break;
            case 3:
                isMaskApplied = (j + i) % 3 == 0;
                break;
            case 4:
                isMaskApplied = ((j / 2 + i / 3) & 1) == 0;
                break;
            case 5: {
                int product = j * i;
                isMaskApplied = product % 3 + (product & 1) == 0;
                break;
            }
            case 6: {
                int product = j * i;
                isMaskApplied = ((product % 3 + (product & 1)) & 1) == 0;
                break;
            }
            case 7:
                isMaskApplied = ((j * i % 3 + ((j + i) & 1)) & 1) == 0;
                break;
            default:
                throw new IllegalArgumentException("Invalid mask pattern: " + maskPattern);
        }
        return isMaskApplied;
    }

    /**
     * Soma a penalidade das sequencias de 5 ou mais modulos iguais.
     *
     * @param matrix matriz de bytes a ser avaliada
     * @param isHorizontal true para avaliar as linhas, false para as colunas
     *
     * @return pontos da penalidade
     */
    private static int computeRunPenalty(ByteMatrix matrix, boolean isHorizontal) {
        int penalty = 0;

        int iLimit = isHorizontal ? matrix.getHeight() : matrix.getWidth();
        int jLimit = isHorizontal ? matrix.getWidth() : matrix.getHeight();
        byte[][] array = matrix.getBytes();

        for (int i = 0; i < iLimit; ++i) {
            int numSameBitCells = 0;
            byte prevBit = -1;
            for (int j = 0; j < jLimit; ++j) {
                byte bit = isHorizontal ? array[i][j] : array[j][i];
                if (bit == prevBit) {
                    ++numSameBitCells;
                } else {
                    if (numSameBitCells >= 5) {
                        penalty += PENALTY_RUN + (numSameBitCells - 5);
                    }
                    numSameBitCells = 1;  // Include the cell itself.
                    prevBit = bit;
                }
            }
            if (numSameBitCells >= 5) {
                penalty += PENALTY_RUN + (numSameBitCells - 5);
            }
        }
        return penalty;
    }
}
