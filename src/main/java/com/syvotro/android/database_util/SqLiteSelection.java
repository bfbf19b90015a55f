package com.syvotro.android.database_util;

import java.util.ArrayList;
import java.util.List;

/**
 * A WHERE clause with its bound args, plus order, group and limit, for SQLiteDatabase.query or
 * for raw SQL. Values always go in as args.
 */
public class SqLiteSelection {

    public enum Order {
        ASC, DESC
    }

    private final String selection;
    private final String[] args;
    private final String rawOrderBy;
    private final Order order;
    private final String groupBy;
    private final String limit;

    private SqLiteSelection(Builder builder) {
        this.selection = builder.clauses.length() > 0 ? builder.clauses.toString() : "1=1";
        this.args = builder.args.toArray(new String[0]);
        this.rawOrderBy = builder.orderBy;
        this.order = builder.order;
        this.groupBy = builder.groupBy;
        if (builder.limit == null) {
            this.limit = null;
        } else if (builder.start != null) {
            this.limit = builder.start + "," + builder.limit;
        } else {
            this.limit = String.valueOf(builder.limit);
        }
    }

    public static Builder create() {
        return new Builder();
    }

    /**
     * "1=1" when there is no clause, so it can follow WHERE.
     */
    public String getSelection() {
        return selection;
    }

    public String[] getArgs() {
        return args;
    }

    /**
     * The order column with its direction, or null.
     */
    public String getOrderBy() {
        if (rawOrderBy == null) {
            return null;
        }
        return order != null ? rawOrderBy + " " + order : rawOrderBy;
    }

    public String getRawOrderBy() {
        return rawOrderBy;
    }

    public Order getOrder() {
        return order;
    }

    public String getGroupBy() {
        return groupBy;
    }

    /**
     * "start,limit", "limit" or null.
     */
    public String getLimit() {
        return limit;
    }

    /**
     * Clauses are joined with AND, or with OR right after or().
     */
    public static class Builder {
        private final StringBuilder clauses = new StringBuilder();
        private final List<String> args = new ArrayList<>();
        private boolean nextOr;
        private String orderBy;
        private Order order;
        private String groupBy;
        private Integer start;
        private Integer limit;

        public Builder() {
        }

        private Builder clause(String clause, String... values) {
            if (clauses.length() > 0) {
                clauses.append(nextOr ? " OR " : " AND ");
            }
            nextOr = false;
            clauses.append(clause);
            for (String value : values) {
                args.add(value);
            }
            return this;
        }

        /**
         * A null value matches NULL.
         */
        public Builder equalTo(String column, String value) {
            if (value == null) {
                return clause(column + " IS NULL");
            }
            return clause(column + " = ?", value);
        }

        /**
         * Matches the part of the column from start (1 is the first character), length long.
         */
        public Builder equalTo(String column, String value, int start, int length) {
            return clause("substr(" + column + ", " + start + ", " + length + ") = ?", value);
        }

        public Builder notEqualTo(String column, String value) {
            if (value == null) {
                return clause(column + " IS NOT NULL");
            }
            return clause(column + " != ?", value);
        }

        public Builder contains(String column, String value) {
            return clause(column + " LIKE ?", "%" + value + "%");
        }

        public Builder endWith(String column, String value) {
            return clause(column + " LIKE ?", "%" + value);
        }

        public Builder notEndWith(String column, String value) {
            return clause(column + " NOT LIKE ?", "%" + value);
        }

        public Builder isEmpty(String column) {
            return clause("(" + column + " IS NULL OR " + column + " = '')");
        }

        public Builder notEmpty(String column) {
            return clause("(" + column + " IS NOT NULL AND " + column + " != '')");
        }

        public Builder notNull(String column) {
            return clause(column + " IS NOT NULL");
        }

        public Builder lessThanOrEqualTo(String column, String value) {
            return clause(column + " <= ?", value);
        }

        public Builder greaterThanOrEqualTo(String column, String value) {
            return clause(column + " >= ?", value);
        }

        /**
         * The next clause is joined with OR.
         */
        public Builder or() {
            nextOr = true;
            return this;
        }

        /**
         * Adds the other selection's clauses as one group.
         */
        public Builder and(SqLiteSelection selection) {
            return clause("(" + selection.getSelection() + ")", selection.getArgs());
        }

        public Builder orderBy(String column) {
            this.orderBy = column;
            return this;
        }

        public Builder desc() {
            this.order = Order.DESC;
            return this;
        }

        public Builder groupBy(String column) {
            this.groupBy = column;
            return this;
        }

        /**
         * Rows to skip; used with limit.
         */
        public Builder start(int start) {
            this.start = start;
            return this;
        }

        public Builder limit(int limit) {
            this.limit = limit;
            return this;
        }

        public SqLiteSelection build() {
            return new SqLiteSelection(this);
        }
    }
}
