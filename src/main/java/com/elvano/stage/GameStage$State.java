package com.elvano.stage;

public enum GameStage$State
{
    Wait,
    SelectedGem,
    ChangingGems,
    DisappearingGems,
    FallingGems,
    DisappearingBoard,
    TimeFinished,
    GameSettle,
    Continue,
    DevilMove;
}
