// Stand-in for the zqx chart library's LineChartData (not served for this build): the x labels, y values and style of a simple line chart.
package com.zqx.chart.data;

public class LineChartData {
    private final String[] xdata;
    private final int[] ydata;
    private final int xpCount;
    private final int ypCount;
    private final int coordinatesColor;
    private final int animType;

    private LineChartData(Builder builder) {
        xdata = builder.xdata;
        ydata = builder.ydata;
        xpCount = builder.xpCount;
        ypCount = builder.ypCount;
        coordinatesColor = builder.coordinatesColor;
        animType = builder.animType;
    }

    public static Builder builder() {
        return new Builder();
    }

    public String[] getXdata() {
        return xdata;
    }

    public int[] getYdata() {
        return ydata;
    }

    /**
     * Number of x positions the axis is divided into.
     */
    public int getXpCount() {
        return xpCount;
    }

    /**
     * Number of steps the y axis is divided into.
     */
    public int getYpCount() {
        return ypCount;
    }

    public int getCoordinatesColor() {
        return coordinatesColor;
    }

    /**
     * 0: the line grows from left to right; 1: it fades in.
     */
    public int getAnimType() {
        return animType;
    }

    public static final class Builder {
        private String[] xdata = new String[0];
        private int[] ydata = new int[0];
        private int xpCount;
        private int ypCount;
        private int coordinatesColor;
        private int animType;

        private Builder() {
        }

        public Builder setXdata(String[] xdata) {
            this.xdata = xdata;
            return this;
        }

        public Builder setYdata(int[] ydata) {
            this.ydata = ydata;
            return this;
        }

        public Builder setXpCount(int xpCount) {
            this.xpCount = xpCount;
            return this;
        }

        public Builder setYpCount(int ypCount) {
            this.ypCount = ypCount;
            return this;
        }

        public Builder setCoordinatesColor(int coordinatesColor) {
            this.coordinatesColor = coordinatesColor;
            return this;
        }

        public Builder setAnimType(int animType) {
            this.animType = animType;
            return this;
        }

        public LineChartData build() {
            return new LineChartData(this);
        }
    }
}
