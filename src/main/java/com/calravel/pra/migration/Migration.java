/*
 * Contracts for prompting a move to a new application id supplied by the model.
 */
package com.calravel.pra.migration;

public interface Migration {

    interface Presenter {

        void checkMigration();

    }

    interface View {

        void showMigrationPrompt(String newApplicationId);

    }

    interface Model {

        String getNewApplicationId();

    }

}
